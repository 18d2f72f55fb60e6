/*
 * Error details carried in ResponseGpt.error, with every field a non-null string.
 */
package com.zaldenia.flashcards.data

import androidx.annotation.Keep

@Keep
data class ResponseError(
	val message: String
	, val type: String
	, val param: String
	, val code: String
)
