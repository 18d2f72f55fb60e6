/*
 * Builds a no-argument callback that first collapses the language menu by writing false to its
 * state, then clears the language list.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.moderation.ModerationViewModel

internal class ClearLanguagesAction(
    private val viewModel: ModerationViewModel?,
    private val expandedDelegate: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        setButtonLanguageExpanded(
            expandedDelegate,
            false
        )
        // With a null view model, only the collapse happens.
        viewModel?.clearLanguagesList()
    }
}

internal fun setButtonLanguageExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }
