/*
 * Holds a titled, subtitled set of CardDat entries keyed by string.
 */
package com.zaldenia.flashcards.data.firebase

data class EduDat (
    var title : String = "",
    var subtitle : String = "",
    var cards : HashMap<String,CardDat> = HashMap()
)
