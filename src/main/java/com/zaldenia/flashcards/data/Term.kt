/*
 * One flashcard pairing a term with its definition; either may be null.
 */
package com.zaldenia.flashcards.data

import androidx.annotation.Keep

@Keep
data class Term(
	val term: String?
	, val definition: String?
)
