/*
 * Composable list item for the header. It draws HeaderMatches for the view model and puts an
 * instruction string from resources in the same Box.
 */
package com.zaldenia.flashcards.matches

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R

class GreetingMatchesHeader(
    private val viewModel: MatchesViewModel?,
    private val modifier: Modifier
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Box stacks its children from the top start, so the text's place comes only from its 62
        // dp start and 57 dp top padding.
        Box {
            HeaderMatches(model = viewModel)

            // The passed-in modifier is applied only to this text.
            Text(
                text = stringResource(id = R.string.label_the_cards_on_the_right),
                modifier = modifier.padding(start = 62.dp, top = 57.dp, end = 24.dp, bottom = 16.dp),
                fontSize = 14.sp,
                lineHeight = 19.sp
            )
        }
    }
}
