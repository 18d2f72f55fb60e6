/*
 * Derives card counters for a statistics screen from two RmFire sources. Reading statistics or
 * collections starts its lazy load, and each callback stores its result and then runs calc. The
 * counters are filled once both results have arrived, in either order.
 */
package com.zaldenia.flashcards.chart

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.data.firebase.StatDat

class StatisticsViewModel(app: Application) : AndroidViewModel(app) {

    val countCards: MutableLiveData<Int> by lazy { MutableLiveData() }
    val countRememberCard: MutableLiveData<Int> by lazy { MutableLiveData() }
    val countLearningProcessCard: MutableLiveData<Int> by lazy { MutableLiveData() }
    val countNewCard: MutableLiveData<Int> by lazy { MutableLiveData() }

    val statistics: MutableLiveData<HashMap<String, StatDat>> by lazy {
        val data = MutableLiveData<HashMap<String, StatDat>>()
        RmFire.getStatistics { _, list ->
            data.value = list
            calc()
        }
        data
    }

    // Only collections that are not educational
    val collections: MutableLiveData<Map<String, CollectionDat>> by lazy {
        val data = MutableLiveData<Map<String, CollectionDat>>()
        RmFire.getCollsActive { _, list ->
            data.value = list.filter { !it.value.education }
            calc()
        }
        data
    }


    // Recomputes the counters once both statistics and collections are loaded
    private fun calc() {
        // Reading statistics here starts that lazy load if it has not yet been triggered.
        val st = statistics.value
        val col = collections.value
        if (st != null && col != null) {
            // Counts each card entry in each collection, so a key that appears in two collections
            // counts twice.
            val cards = col.flatMap { it.value.cards.entries }
            countCards.value = cards.size
            // Stats whose key matches no loaded card are ignored before the remember == 1 check.
            countRememberCard.value = st.filter { s -> cards.any { it.key == s.key } }.filter { it.value.remember == 1 }.size
            countLearningProcessCard.value = st.filter { s -> cards.any { it.key == s.key } }.filter { it.value.postpone == 1 }.size
            // New cards have no stats entry with their key: for example, 10 cards and 7 matching
            // stats give 3.
            countNewCard.value = col.flatMap {
                it.value.cards.filter { card -> !st.any { s -> s.key == card.key } }.entries
            }.size
        }
    }
}
