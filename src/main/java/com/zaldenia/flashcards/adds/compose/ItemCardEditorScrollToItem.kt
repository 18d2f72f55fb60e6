/*
 * Animates a lazy list to an item unless it is already the first visible item; scrollToCard is an
 * alias.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToItemIfNotVisible(
    index: Int,
    scrollState: LazyListState
) {
    // An item that is visible but not first still triggers a scroll.
    val isItemVisible = index == scrollState.firstVisibleItemIndex
    if (!isItemVisible)
        scrollState.animateScrollToItem(index)
}

suspend fun scrollToCard(index: Int, scrollState: LazyListState) = scrollToItemIfNotVisible(index, scrollState)
