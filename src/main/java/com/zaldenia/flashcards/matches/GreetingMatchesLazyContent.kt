/*
 * Builds the lazy column for the matches screen: a header comes first, then one row per current
 * card pair or a single finish item once all are finished, and a spacer always comes last. Each
 * item hands the shared modifier and view model to its own content object. Both states are read
 * when invoke runs, so the list follows their values at that time.
 */
package com.zaldenia.flashcards.matches

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import kotlin.Pair

internal class GreetingMatchesLazyContent(
    private val finishedAll: State<Boolean>,
    private val currentPlayCards: State<List<Pair<CardMatches, CardMatches>>>,
    private val viewModel: MatchesViewModel?,
    private val modifier: Modifier,
    private val hItem: Dp
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item(null, null) { GreetingMatchesHeader(viewModel, modifier)(this) }
        if (!finishedAll.value) {
            val playCards = currentPlayCards.value
            val count = playCards.size
            // A null key makes items keyed by position, so rows are not tracked when pairs move.
            val key: ((Int) -> Any)? = null
            // Content type is looked up per item and defaults to null.
            val itemContentType: (Pair<CardMatches, CardMatches>) -> Any? = { null }
            val contentType: (Int) -> Any? = { index -> itemContentType(playCards[index]) }
            // Count and lookup come from the same list snapshot, so every index stays within 0
            // until its size.
            lazyColumn.items(count, key, contentType) { index -> GreetingMatchesItemContent(playCards, modifier, hItem, viewModel)(this, index) }
        } else {
            lazyColumn.item(null, null) { GreetingMatchesFinish(modifier, viewModel)(this) }
        }
        lazyColumn.item(null, null) { GreetingMatchesSpacer(modifier)(this) }
    }

}
