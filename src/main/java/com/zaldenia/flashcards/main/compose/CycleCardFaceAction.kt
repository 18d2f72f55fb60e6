package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

/**
 * Switches to the next card face and sets expanded to false.
 */
internal class CycleCardFaceAction(
    private val cardFace: MutableState<CardFace>,
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        cardFace.value = cardFace.value.next
        // Every face change collapses the card, so expansion never carries over.
        expanded.value = false
    }
}
