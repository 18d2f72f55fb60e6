/*
 * One entry of ResponseGpt.choices, wrapping a single GptMessage.
 */
package com.zaldenia.flashcards.data

import androidx.annotation.Keep

@Keep
data class Choice(
	val message: GptMessage
)
