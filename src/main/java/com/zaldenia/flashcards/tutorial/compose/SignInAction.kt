/*
 * Sign-in click action: sets the view model's loader flag to true, then calls the listener's
 * signIn; a null view model or listener is skipped.
 */
package com.zaldenia.flashcards.tutorial.compose

import com.zaldenia.flashcards.tutorial.TutorialEventListener
import com.zaldenia.flashcards.tutorial.TutorialViewModel

internal class SignInAction(
    private val viewModel: TutorialViewModel?,
    private val eventListener: TutorialEventListener?
) : () -> Unit {
    override fun invoke() {
        viewModel?.onLoader?.value = true
        eventListener?.signIn()
    }
}
