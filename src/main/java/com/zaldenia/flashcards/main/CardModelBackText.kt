/*
 * Returns the back text of the card held inside a CardModel.
 */
package com.zaldenia.flashcards.main

internal object CardModelBackText : Function1<CardModel, CharSequence> {
    override fun invoke(card: CardModel): CharSequence = card.card.back
}
