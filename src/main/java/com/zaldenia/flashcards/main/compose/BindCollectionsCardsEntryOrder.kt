package com.zaldenia.flashcards.main.compose

import com.zaldenia.flashcards.data.firebase.CollectionDat

internal object BindCollectionsCardsEntryOrder : Comparator<Map.Entry<String, CollectionDat>> {

    /**
     * Arguments are swapped, so entries sort by createDate in descending order.
     */
    override fun compare(
        e1: Map.Entry<String, CollectionDat>,
        e2: Map.Entry<String, CollectionDat>
    ) = compareValues(e2.value.createDate, e1.value.createDate)

}
