/*
 * Empties a card's second text and sends the resulting pair to the view model; clearBackText
 * builds and runs the action in one call.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.adds.AddCardViewModel

private class ItemCardEditorClearSecondAction(
    private val text2: MutableState<String>,
    private val viewModel: AddCardViewModel,
    private val text1: MutableState<String>,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        text2.value = ""
        // Arguments go as (first, second) even though the constructor takes the second text first,
        // so the view model sees the same order as for a cleared first text.
        viewModel.updateText(
            text1.value,
            text2.value,
            index
        )
    }
}

internal fun clearBackText(back: MutableState<String>, model: AddCardViewModel, front: MutableState<String>, index: Int) =
    ItemCardEditorClearSecondAction(back, model, front, index)()
