package com.zaldenia.flashcards.blogCollection.compose

import com.zaldenia.flashcards.data.firebase.CardDat
import kotlin.Pair
import kotlin.comparisons.compareValues

/**
 * Sorts oldest dateCreated first; compareValues puts a null date before any other.
 */
class DateCreatedComparator<T> : Comparator<Pair<String,CardDat>> {
        override fun compare(p0: Pair<String,CardDat>, p1: Pair<String,CardDat>): Int {
            return compareValues(p0.second.dateCreated,p1.second.dateCreated)
        }

    }
