/*
 * Composable list item that draws one row of paired cards. It hands RowCards the pair at the given
 * index together with the shared modifier, row height hItem and view model.
 */
package com.zaldenia.flashcards.matches

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class GreetingMatchesItemContent(
    private val items: List<Pair<CardMatches, CardMatches>>,
    private val modifier: Modifier,
    private val hItem: Dp,
    private val viewModel: MatchesViewModel?
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope, index: Int) {
        // The item scope is not used. The index must lie within items.
        RowCards(
            pair = items[index],
            modifier = modifier,
            hItem = hItem,
            model = viewModel
        )
    }
}
