/*
 * Mutable settings record with defaults: policy off, subsLast 0, adsPersonalization on.
 */
package com.zaldenia.flashcards.data

data class AppData (
    var policy : Boolean = false,
    var subsLast : Long = 0L,
    var adsPersonalization : Boolean = true
)
