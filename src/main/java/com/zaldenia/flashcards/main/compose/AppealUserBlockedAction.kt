/*
 * Click handler that closes the user-blocked dialog and opens the appeal dialog by flipping two
 * shared flags.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class AppealUserBlockedAction(
    private val showDialogUserBlocked: MutableState<Boolean>,
    private val showDialogAppeal: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDialogUserBlocked.value = false
        showDialogAppeal.value = true
    }
}
