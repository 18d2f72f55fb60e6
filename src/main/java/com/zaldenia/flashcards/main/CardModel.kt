/*
 * Holds a CardDat together with a collection id and a card id.
 */
package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.firebase.CardDat

data class CardModel(
    val collectionId: String,
    val cardId: String,
    val card: CardDat
)
