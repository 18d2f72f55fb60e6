/*
 * Empties a card's first text and sends the resulting pair of texts to the view model;
 * clearFirstText builds this action and runs it in one call.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.adds.AddCardViewModel

private class ItemCardEditorClearFirstAction(
    private val text1: MutableState<String>,
    private val viewModel: AddCardViewModel,
    private val text2: MutableState<String>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        text1.value = ""
        // The view model gets both texts for this index: the now-empty first text and the
        // untouched second one.
        viewModel.updateText(
            text1.value,
            text2.value,
            index
        )
    }
}

internal fun clearFirstText(front: MutableState<String>, model: AddCardViewModel, back: MutableState<String>, index: Int) =
    ItemCardEditorClearFirstAction(front, model, back, index)()
