/*
 * Parsed chat completion reply: generated choices, an optional error, and token usage.
 */
package com.zaldenia.flashcards.utils

import com.zaldenia.flashcards.data.Choice

data class ResponseGpt(
    val choices: List<Choice> = emptyList(),
    val error: ResponseError? = null,
    val usage: Usage
)
