/*
 * Dismiss callback for the user-blocked dialog that only clears the shared visibility flag.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class DismissUserBlockedDialogAction(
    private val showDialogUserBlocked: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialogUserBlocked.value = false
    }
}
