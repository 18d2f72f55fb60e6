/*
 * Orders pairs by their AppealDat createDate, newest first, by swapping the arguments to
 * compareValues.
 */
package com.zaldenia.flashcards.moderation.compose

import com.zaldenia.flashcards.data.firebase.AppealDat

class CreateDateDescending<T> : Comparator<Pair<T, AppealDat>> {
    override fun compare(e1: Pair<T, AppealDat>, e2: Pair<T, AppealDat>): Int {
        return compareValues(e2.second.createDate, e1.second.createDate)
    }
}
