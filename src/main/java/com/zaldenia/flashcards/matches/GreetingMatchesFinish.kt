/*
 * Composable list item that shows FinishLayout, with the view model, centered in a full-width box.
 */
package com.zaldenia.flashcards.matches

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

class GreetingMatchesFinish(
    private val modifier: Modifier,
    private val viewModel: MatchesViewModel?
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // fillParentMaxHeight exists only on LazyItemScope, so the chain is built inside
        // with(itemScope). A 0.76 fraction of a 1000 px viewport gives 760 px.
        Box(modifier = with(itemScope) {
            modifier
                .fillMaxWidth()
                .fillParentMaxHeight(fraction = 0.76f)
        }) {

            // The same base modifier is passed again here, with only center alignment added.
            FinishLayout(modifier = modifier.align(Alignment.Center), model = viewModel)
        }
    }
}
