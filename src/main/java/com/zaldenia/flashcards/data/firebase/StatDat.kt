/*
 * Default zeros give Firebase's getValue its needed no-argument constructor.
 */
package com.zaldenia.flashcards.data.firebase

data class StatDat(
    var remember: Int = 0,
    var postpone: Int = 0,
    var opened: Int = 0
)
