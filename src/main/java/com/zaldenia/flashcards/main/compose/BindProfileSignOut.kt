/*
 * Callback that closes the exit dialog and then asks the event listener to sign out of the
 * account.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.main.MainEventListener

class BindProfileSignOut(
    private val eventListener: MainEventListener?,
    private val showDialogExit: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // The dialog flag is cleared even when the listener is null.
        showDialogExit.value = false
        eventListener?.outAccount()
    }

}
