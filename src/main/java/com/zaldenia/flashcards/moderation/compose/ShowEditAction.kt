/*
 * Passes the entry's key to the listener's showEdit; it touches no expanded state, and a null
 * listener makes it a no-op.
 */
package com.zaldenia.flashcards.moderation.compose

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationEventListener

import kotlin.Pair

internal class ShowEditAction(private val eventListener : ModerationEventListener?, private val element : Pair<String, PublicCollectionDat>)
    : Function0<Unit> {

    override fun invoke() {

        eventListener?.showEdit( element.first )

    }
}
