/*
 * Click callback that hides the pro-version dialog, then asks the event listener to show
 * subscriptions; with a null listener it only closes the dialog.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.main.MainEventListener

internal class HeaderCollectionsSubsClick(
    private val eventListener: MainEventListener?,
    private val showDialogProVersion: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {

        showDialogProVersion.value = false
        eventListener?.showSubs()

    }

}
