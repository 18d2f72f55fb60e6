/*
 * Draws the right-hand cell of a matches row: a clickable column showing the back text of the
 * pair's second card, followed by a round check marker. The click handler is a RightRowClick built
 * from the same view model, card pair, error states, coroutine scope and activity. The caller owns
 * the MutableState holders, so changes to selectedRight made elsewhere flip the marker on the next
 * recomposition.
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

import com.zaldenia.flashcards.main.compose.AutoSizeText
import com.zaldenia.flashcards.main.ui.theme.cardBackColor

import kotlinx.coroutines.CoroutineScope

/**
 * viewModel and activity may be null; they are passed unchanged to RightRowClick, and
 * errorRedRight and errorShakeRight are used only there.
 */
class RightRowContent (private val viewModel: MatchesViewModel?, private val rowCards: Pair<CardMatches, CardMatches>,
                              private val errorRedRight: MutableState<Boolean>, private val errorShakeRight: MutableState<Boolean>, private val coroutineScope: CoroutineScope,
                              private val activity: ComponentActivity?, private val modifier: Modifier,
                              private val selectedRight:MutableState<Boolean>
) {
    /**
     * As an operator, invoke lets the caller build an instance and call it like a composable, as
     * RightRowContent(...)().
     */
    @Composable
    operator fun invoke(){
        // clickable comes before padding, so taps on the 12/12/12/24 dp padding also trigger the
        // handler, and fillMaxSize makes the whole cell the tap area.
        Column(verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.clickable(onClick = RightRowClick(viewModel, rowCards, errorRedRight, errorShakeRight, coroutineScope,activity)).fillMaxSize()
                .padding( 12.dp, 12.dp,12.dp,24.dp))
        {
            // Only the pair's second card is shown here.
            AutoSizeText(rowCards.second.card.card.back)
        }

        // The caller's modifier is applied to the icon alone, while the column and marker
        // background build fresh modifiers.
        Box (contentAlignment = Alignment.TopStart){
            // Selection marker in the bottom-end corner of the card
            Box(modifier = Modifier.Companion .size(48.dp)
                .background(
                    color = cardBackColor.copy(alpha = 0.86f), shape = RoundedCornerShape(
                        24.dp
                    )
                )
                .align(Alignment.BottomEnd)
            ){
                // Reading selectedRight.value makes the icon recompose when the selection changes,
                // switching between the filled and empty check drawables.
                Icon( painter = painterResource(
                    id = if(selectedRight.value) com.zaldenia.flashcards.R.drawable.check_select
                    else com.zaldenia.flashcards.R.drawable.check_select_empty),
                    contentDescription = "",
                    modifier = modifier.align(Alignment.Center)
                )

            }


        }
    }

}
