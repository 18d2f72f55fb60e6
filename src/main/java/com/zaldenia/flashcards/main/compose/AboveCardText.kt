package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.zaldenia.flashcards.main.CardModel

/**
 * Text of the hidden face of the card above: the back when not reversed,
 * otherwise the front.
 */
internal class AboveCardText(
    private val reverseOn: State<Boolean>,
    private val aboveCard: CardModel
) {
    @Composable
    operator fun ColumnScope.invoke() {
        // Always shows the face opposite to AboveCardContent for the same reverse state, so the
        // two render both sides.
        AutoSizeText(
            if (reverseOn.value) aboveCard.card.front else aboveCard.card.back
        )
    }
}
