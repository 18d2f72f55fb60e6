/*
 * Describes a published card collection with its author's details, counters, language and cards
 * keyed by string.
 */
package com.zaldenia.flashcards.data.firebase

/**
 * Every parameter has a default, so the JVM class also gets a no-argument constructor; status
 * starts at the NEW_COLLECTION value and language at "en".
 */
data class PublicCollectionDat(var status: Int = Statuses.NEW_COLLECTION.status,
                               var title: String = "",
                               var subtitle: String = "",
                               var count: Long = 0L,
                               var pubDate : Long = 0L,
                               var cards: HashMap<String,CardDat> = HashMap<String,CardDat>(),
                               var email: String = "",
                               var photo: String = "",
                               var userName: String = "",
                               var uid: String = "",
                               var copyCount : Int = 0,
                               var language : String = "en"
)
