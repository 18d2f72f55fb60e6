/*
 * Answer shape with a nullable title and subtitle and a list of Term flashcards, empty by default.
 */
package com.zaldenia.flashcards.data

import androidx.annotation.Keep

@Keep
data class AnswerGpt(
    val title: String?
    , val subtitle: String?
    , val flashcards: List<Term> = listOf()
)
