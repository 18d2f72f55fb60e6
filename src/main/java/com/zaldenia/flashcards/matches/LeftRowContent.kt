/*
 * Draws the left card of a match row as a clickable column showing the first card's front text,
 * plus a round badge whose icon follows the shared selectedLeft flag. Taps go to a LeftRowClick
 * built from the same view model, card pair, error flags, scope and activity, so the red and shake
 * flags it sets are the ones the caller reads.
 */
package com.zaldenia.flashcards.matches

import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.compose.AutoSizeText
import com.zaldenia.flashcards.main.ui.theme.cardColor

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the row's card pair and MutableState flags that the caller owns; the class keeps no state
 * of its own, so each recomposition reads whatever the caller last wrote.
 */
class LeftRowContent(private val viewModel: MatchesViewModel?,
                     private val rowCards: Pair<CardMatches,CardMatches>,
                     private val errorRedLeft: MutableState<Boolean>,
                     private val errorShakeLeft: MutableState<Boolean>,
                     private val coroutineScope: CoroutineScope,
                     private val activity: ComponentActivity?,
                     private val modifier: Modifier,
                     private val selectedLeft: MutableState<Boolean>
                  ) {
    /**
     * Emits a Column and a Box as siblings with no wrapper, so the layout that calls this decides
     * how they overlap or stack.
     */
    @Composable
    operator fun invoke()
    {
        Column(modifier = Modifier
            // A tap with no right card selected selects this card; only a wrong pair is an error.
            .clickable(onClick = LeftRowClick(viewModel, rowCards, errorRedLeft, errorShakeLeft, coroutineScope, activity))
            .fillMaxSize()
            .padding( start = 12.dp,  top = 12.dp, end = 12.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally) {

            // Only the first card of the pair is shown, and the text is its front side.
            AutoSizeText(text = rowCards.first.card.card.front)
        }

        Box(modifier = Modifier
        ) {
            // A 24 dp corner radius on a 48 dp box is half its side, so the badge is a full circle
            // pinned to the bottom-end corner.
            Box(modifier = Modifier
                .size(48.dp)
                .background(
                    color = cardColor.copy(alpha = 0.86f),
                    shape = RoundedCornerShape(24.dp)
                )
                .align(Alignment.BottomEnd)
            ) {
                // The badge follows selectedLeft, and the injected modifier is used only here, to
                // centre the icon.
                Icon(painter = if(selectedLeft.value) painterResource(id = R.drawable.check_select) else painterResource(id = R.drawable.check_select_empty)
                    , contentDescription = "", modifier = modifier.align(Alignment.Center))

            }
        }
    }
}
