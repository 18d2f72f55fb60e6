package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController

import com.zaldenia.flashcards.main.CardModel

/**
 * Content of the card below: the demo card with buttons for card "c5" when not
 * reversed, otherwise the text of the visible face.
 */
internal class BelowCardContent(
    private val belowCard: CardModel,
    private val reverseOn: State<Boolean>,
    private val navController: NavHostController
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Only card "c5" gets the demo buttons, and only while not reversed; reversed, it shows
        // plain text like every other card.
        if (belowCard.cardId == "c5" && !reverseOn.value) {
            DemoCardWithButtons(belowCard.card.front, navController)
        } else {
            // Reversing swaps the face shown: back when reversed, front otherwise.
            AutoSizeText(
                if (reverseOn.value) belowCard.card.back else belowCard.card.front
            )
        }
    }
}
