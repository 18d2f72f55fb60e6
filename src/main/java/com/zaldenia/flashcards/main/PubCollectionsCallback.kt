package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire

//класс обработки пришедших публичных коллекций
class PubCollectionsCallback(private val model: MainViewModel, private val data: MutableLiveData<Map<String, PublicCollectionDat>>) : (RmFire.FireStatus, Map<String, PublicCollectionDat>) -> Unit {
    /**
     * The status is ignored.
     */
    override fun invoke(status: RmFire.FireStatus, list: Map<String, PublicCollectionDat>) {
        //сортируем коллекции и отдаём их в обе лайф даты
        val news = model.collectionSortingAlgorithm(list)
        // Both live data get the same sorted map, so search starts from the full list.
        data.value = news
        model.searchPubCollections.value = news
    }
}
