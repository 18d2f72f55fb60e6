/*
 * Orders (String, CardDat) pairs ascending by the card's dateCreated; the String part never
 * affects the order.
 */
package com.zaldenia.flashcards.adds.compose

import com.zaldenia.flashcards.data.firebase.CardDat

class DateCreatedComparator : Comparator<Pair<String, CardDat>> {
    override fun compare(o1: Pair<String, CardDat>, o2: Pair<String, CardDat>): Int {
        return compareValues(o1.second.dateCreated, o2.second.dateCreated)
    }
}
