/*
 * Holds one chat message as a role string plus its text content.
 */
package com.zaldenia.flashcards.utils

data class GptMessage(
    val role: String,
    val content: String
)
