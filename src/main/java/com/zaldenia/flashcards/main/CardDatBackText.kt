/*
 * Returns the back field of a CardDat as a CharSequence.
 */
package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.firebase.CardDat

internal object CardDatBackText : Function1<CardDat, CharSequence> {
    override fun invoke(card: CardDat): CharSequence = card.back
}
