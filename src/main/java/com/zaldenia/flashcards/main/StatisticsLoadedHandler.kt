/*
 * Passes the loaded statistics, together with the collection map captured at construction, to the
 * view model's card setup, whatever the status.
 */
package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.data.firebase.StatDat

internal class StatisticsLoadedHandler(
    private val viewModel: MainViewModel,
    private val list: Map<String, CollectionDat>
) : Function2<RmFire.FireStatus, HashMap<String, StatDat>, Unit> {
    override fun invoke(status: RmFire.FireStatus, stats: HashMap<String, StatDat>) {
        viewModel.allCardsInit(list, stats)
    }
}
