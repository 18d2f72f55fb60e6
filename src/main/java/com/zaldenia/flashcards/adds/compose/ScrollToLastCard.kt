/*
 * A suspending scroll helper, so callers must run it inside a coroutine.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.lazy.LazyListState

import com.zaldenia.flashcards.data.firebase.CardDat

suspend fun scrollToLastCard(state : LazyListState, cards: Map<String, CardDat>) {
    // The target index equals the card count, for example 3 when there are three cards.
    state.animateScrollToItem(cards.size)
}
