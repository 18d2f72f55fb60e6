/*
 * Callback that hides the exit dialog by setting its shared state flag to false.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

class BindProfileCloseDialog(
    private val showDialogExit: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showDialogExit.value = false
    }

}
