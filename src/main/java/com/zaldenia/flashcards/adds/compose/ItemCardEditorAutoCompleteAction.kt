/*
 * Wraps the view model's auto-complete call for one card as a no-argument function object, and
 * autoFillBack builds it and runs it at once.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.adds.AddCardViewModel

private class ItemCardEditorAutoCompleteAction(
    private val viewModel: AddCardViewModel,
    private val text1: MutableState<String>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // The front text is read when the action runs, so the latest typed value is sent with the
        // card's index.
        viewModel.autoCompleteText(
            text1.value,
            index
        )
    }
}

internal fun autoFillBack(model: AddCardViewModel, front: MutableState<String>, index: Int) =
    ItemCardEditorAutoCompleteAction(model, front, index)()
