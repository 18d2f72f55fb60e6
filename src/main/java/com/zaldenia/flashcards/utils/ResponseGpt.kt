package com.zaldenia.flashcards.utils

/**
 * choices defaults to empty and error to null; usage has no default.
 */
data class ResponseGpt(
    val choices: List<Choice> = emptyList(),
    val error: ResponseError? = null,
    val usage: Usage
)
