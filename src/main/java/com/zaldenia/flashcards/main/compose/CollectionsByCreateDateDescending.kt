/*
 * Orders collection map entries newest first by the createDate of each value, ignoring the keys.
 */
package com.zaldenia.flashcards.main.compose

import com.zaldenia.flashcards.data.firebase.CollectionDat
import java.util.Comparator
import kotlin.comparisons.compareValues

class CollectionsByCreateDateDescending : Comparator<Map.Entry<String, CollectionDat>> {
    override fun compare(
        o1: Map.Entry<String, CollectionDat>,
        o2: Map.Entry<String, CollectionDat>
    ): Int {
        // Passing o2 before o1 reverses the natural order; any null dates sort last.
        return compareValues(o2.value.createDate, o1.value.createDate)
    }
}
