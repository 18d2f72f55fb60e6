/*
 * Returns the front text of the card held inside a CardModel.
 */
package com.zaldenia.flashcards.main

internal object CardModelFrontText : Function1<CardModel, CharSequence> {
    override fun invoke(card: CardModel): CharSequence = card.card.front
}
