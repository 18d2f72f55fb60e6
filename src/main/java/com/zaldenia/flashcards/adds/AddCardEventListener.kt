package com.zaldenia.flashcards.adds

/**
 * Two callbacks: close the screen, or save a card list for a card id.
 */
interface AddCardEventListener {
    fun actFinish()
    fun saveDataScreen(cardId: String, cards: List<CardDataViewItem>)
}
