/*
 * Stores the loaded collection map in LiveData, then requests statistics through a handler that
 * carries the same map on to the view model.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire

internal class CollectionsLoadedHandler(
    private val data: MutableLiveData<Map<String, CollectionDat>>,
    private val viewModel: MainViewModel
) : Function2<RmFire.FireStatus, Map<String, CollectionDat>, Unit> {
    override fun invoke(status: RmFire.FireStatus, list: Map<String, CollectionDat>) {
        data.value = list
        // Statistics are requested only after the collections arrive, because the next handler
        // needs this map.
        RmFire.getStatistics(StatisticsLoadedHandler(viewModel, list))
    }
}
