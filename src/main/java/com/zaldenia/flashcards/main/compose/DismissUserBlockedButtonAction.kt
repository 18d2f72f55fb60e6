/*
 * Click handler that hides the user-blocked dialog by setting its shared flag to false.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class DismissUserBlockedButtonAction(
    private val showDialogUserBlocked: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDialogUserBlocked.value = false
    }
}
