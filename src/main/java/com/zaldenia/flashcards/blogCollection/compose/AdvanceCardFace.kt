/*
 * Returns a callback that ignores its argument and advances the held card face to next.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.main.compose.CardFace

internal fun AdvanceCardFace(
    cardFace: MutableState<CardFace>,
): (CardFace) -> Unit = {
    cardFace.value = cardFace.value.next
}
