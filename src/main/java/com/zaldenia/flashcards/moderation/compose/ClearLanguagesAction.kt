package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.moderation.ModerationViewModel

private class ClearLanguagesAction(
    private val viewModel: ModerationViewModel?,
    private val expandedDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The menu closes even when viewModel is null; only clearing the list is skipped then.
        setButtonLanguageExpanded(
            expandedDelegate,
            false
        )
        viewModel?.clearLanguagesList()
    }
}
