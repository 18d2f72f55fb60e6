/*
 * Orders pairs of a string key and public collection data by one summed score, highest first.
 */
package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat

// Descending by copy count plus title and subtitle length.
internal class CollectionCountComparator1<T> : Comparator<Pair<String, PublicCollectionDat>> {
    /**
     * Passing b before a reverses the order: a score of 3 copies + 5 + 2 = 10 comes before 8, and
     * equal scores return 0.
     */
    override fun compare(a: Pair<String, PublicCollectionDat>, b: Pair<String, PublicCollectionDat>): Int =
        compareValues(
            b.second.let { it.copyCount + it.title.length + it.subtitle.length },
            a.second.let { it.copyCount + it.title.length + it.subtitle.length }
        )
}
