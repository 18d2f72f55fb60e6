/*
 * Click action that launches an animated scroll one page forward in the given coroutine scope and
 * does nothing on the last page.
 */
package com.zaldenia.flashcards.tutorial.compose

import com.google.accompanist.pager.PagerState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollToNextPageAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // With 3 pages the last index is 2, so the check stops there.
            if (pagerState.currentPage < pagerState.pageCount - 1) {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }
}
