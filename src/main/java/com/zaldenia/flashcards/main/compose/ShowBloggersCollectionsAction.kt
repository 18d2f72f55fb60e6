/*
 * Asks the event listener to show the collections for element.first, the pair's key; nothing
 * happens when the listener is null.
 */
package com.zaldenia.flashcards.main.compose

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener

class ShowBloggersCollectionsAction(
    private val eventListener: MainEventListener?,
    private val element: Pair<String, PublicCollectionDat>
) {
    fun invoke() {
        eventListener?.showBloggersCollections(element.first)
    }
}
