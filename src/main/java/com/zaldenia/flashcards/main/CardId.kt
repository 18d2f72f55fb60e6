package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.firebase.CardDat

/**
 * The card a shared link opens: its place among the collection's cards, its key and front text,
 * and the collection.
 */
data class CardId(val cardIndex: Int, val cardKey: String, val frontText: String, val collectionId: String?)

/**
 * A link carries only the collection id (SplashViewModel.parseParams), so it opens the collection's
 * first card in key order, the order cards were added in. A collection without cards throws
 * NoSuchElementException.
 */
internal fun firstCardId(collectionId: String, cards: Map<String, CardDat>): CardId {
    val key = cards.toSortedMap().firstKey()
    return CardId(cards.keys.indexOf(key), key, cards.getValue(key).front, collectionId)
}
