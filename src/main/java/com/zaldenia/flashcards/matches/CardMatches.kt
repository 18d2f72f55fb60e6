/*
 * Pairs a card with mutable visible and selected flags for the matching screen.
 */
package com.zaldenia.flashcards.matches

import com.zaldenia.flashcards.main.CardModel

data class CardMatches(val card: CardModel, var visible: Boolean = true, var selected: Boolean = false)
