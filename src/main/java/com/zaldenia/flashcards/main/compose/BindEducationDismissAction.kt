package com.zaldenia.flashcards.main.compose

import com.zaldenia.flashcards.main.MainViewModel

/**
 * Clears the deep dialog active flag of the view model, if there is one.
 */
internal class BindEducationDismissAction(
    private val viewModel: MainViewModel?
) : Function0<Unit> {
    override fun invoke() {
        // Does nothing when the view model or its flag is null.
        viewModel?.deepDlgActive?.value = false
    }
}
