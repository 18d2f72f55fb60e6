/*
 * Takes a language name and asks RmFire to create a public collection from the held entry's key
 * and data with it.
 */
package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire

//класс для создания публичной коллекции
class PublicCollectionCallback(private val element: Map.Entry<String, CollectionDat>) : (String) -> Unit {
    override fun invoke(languageName: String) {
        RmFire.newPublicCollection(element.key, element.value, languageName)
    }
}
