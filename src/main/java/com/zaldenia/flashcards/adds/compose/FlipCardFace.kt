/*
 * A face-change callback that sets the shared state to the `next` of the face it currently holds.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.main.compose.CardFace

class FlipCardFace(private val cardFace: MutableState<CardFace>): (CardFace) -> Unit {
    override fun invoke(face: CardFace) {
        // The new face comes from cardFace.value, not from the face argument.
        this.cardFace.value = cardFace.value.next
    }
}
