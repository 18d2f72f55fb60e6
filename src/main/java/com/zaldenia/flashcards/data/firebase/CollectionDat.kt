/*
 * Collection record that keeps its cards in a HashMap keyed by string. status defaults to the
 * Statuses.NOT_PUBLIC value and active defaults to true. count is a separate field and is not kept
 * in step with cards here.
 */
package com.zaldenia.flashcards.data.firebase

import java.util.HashMap

data class CollectionDat (
    var title: String = "",
    var subtitle: String = "",
    var createDate : Long = System.currentTimeMillis(),
    var count: Long = 0,
    var status : Int = Statuses.NOT_PUBLIC.status,
    var active : Boolean = true,
    var cards : HashMap<String, CardDat> = HashMap(),
    var education: Boolean = false,
    var uid: String = "",
    var photo : String = ""
)
