/*
 * A chat message, as a role string paired with its text content.
 */
package com.zaldenia.flashcards.data

import androidx.annotation.Keep

@Keep
data class GptMessage(
	val role: String
	, val content: String
)
