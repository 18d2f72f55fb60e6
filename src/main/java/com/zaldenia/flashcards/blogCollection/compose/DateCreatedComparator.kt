/*
 * Orders id–card pairs by the card's dateCreated alone, ascending, ignoring the id string.
 */
package com.zaldenia.flashcards.blogCollection.compose

import com.zaldenia.flashcards.data.firebase.CardDat
import kotlin.Pair
import kotlin.comparisons.compareValues

class DateCreatedComparator : Comparator<Pair<String,CardDat>> {
        override fun compare(o1: Pair<String,CardDat>, o2: Pair<String,CardDat>): Int {
            // If dateCreated is nullable, compareValues puts null first.
            return compareValues(o1.second.dateCreated,o2.second.dateCreated)
        }

    }
