/*
 * Creates empty live data, with no initial value, for the public collections shown by search,
 * later filled by PubCollectionsCallback.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat

//перемення для поиска
object SearchPubCollectionsInit: () -> MutableLiveData<Map<String, PublicCollectionDat>> {
    override fun invoke(): MutableLiveData<Map<String, PublicCollectionDat>> {
        return MutableLiveData()
    }
}
