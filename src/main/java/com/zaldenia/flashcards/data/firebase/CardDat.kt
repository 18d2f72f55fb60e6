/*
 * Card with front and back text, where dateCreated defaults to construction time in milliseconds.
 */
package com.zaldenia.flashcards.data.firebase

data class CardDat(
    var front: String = "",
    var back : String = "",
    var dateCreated : Long = System.currentTimeMillis(),
)
