package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState

suspend fun scrollToItemWithHeight(
    index: Int,
    scrollState: LazyListState,
    heightAll: MutableState<Int>
) {
    // scroll only when the item is not already at the wanted offset and no scroll is running
    val isItemVisible = index == scrollState.firstVisibleItemIndex && heightAll.value == scrollState.firstVisibleItemScrollOffset
    if (!isItemVisible && !scrollState.isScrollInProgress)
        // heightAll is the pixel offset, so the item's top ends that far above the viewport start.
        scrollState.animateScrollToItem(index, heightAll.value)
}

suspend fun scrollToCard(index: Int, scrollState: LazyListState, fullHeight: MutableState<Int>) =
    scrollToItemWithHeight(index, scrollState, fullHeight)
