/*
 * Callback that hides a dialog by setting the shared flag it was built with to false.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState

internal class CloseDialogAction(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
