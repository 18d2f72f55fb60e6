/*
 * Carries one pending batch of cards between screens in process-wide state: push overwrites the
 * stored id and cards, and pop returns both and then clears them, so a second pop gives nulls.
 */
package com.zaldenia.flashcards.adds

import com.zaldenia.flashcards.data.firebase.CardDat

/**
 * Класс для передачи данных между активностями.
 * Позволяет передать набор карточек, которые необходимо добавить в коллекцию
 */
object SharedFlashcards {
    private var cardId : String? = null
    private var listNewCards : List<CardDat>? = null

    fun push(cardId : String, listNewCards : List<CardDataViewItem>) {
        this.cardId = cardId
        // Rows whose front or back is empty are dropped before conversion.
        this.listNewCards = listNewCards.filter { it.front.isNotEmpty() && it.back.isNotEmpty() }
            .map { CardDat(it.front, it.back, it.dateCreated) }
    }

    fun pop() : Pair<String?, List<CardDat>?> {
        val idNewCards = Pair(this.cardId, this.listNewCards)
        reset()
        return idNewCards
    }

    private fun reset() {
        this.cardId = null
        this.listNewCards = null
    }
}
