/*
 * Hides the appeal dialog by setting its shared visibility flag to false.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class DismissAppealDialog(
    private val showDialogAppeal: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialogAppeal.value = false
    }
}
