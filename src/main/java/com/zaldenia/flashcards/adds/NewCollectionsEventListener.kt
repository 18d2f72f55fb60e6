package com.zaldenia.flashcards.adds

import android.content.Intent
import com.zaldenia.flashcards.data.firebase.CardDat
import kotlin.Pair

/**
 * интерфейс, который позволяет из Compose вызывать активити
 */
interface NewCollectionsEventListener {
    /**
     * The item defaults to null, which opens the add-card screen empty.
     */
    fun createIntentAddCardActivity(item : Pair<String, CardDat>? = null) : Intent
    fun actFinish()
}
