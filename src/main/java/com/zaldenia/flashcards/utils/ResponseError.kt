/*
 * Error details a chat completion response carries when the call fails.
 */
package com.zaldenia.flashcards.utils

data class ResponseError(
    val message: String,
    val type: String,
    val param: String,
    val code: String
)
