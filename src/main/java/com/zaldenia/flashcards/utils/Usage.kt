/*
 * Token counts reported by a completion response, split into prompt and completion.
 */
package com.zaldenia.flashcards.utils

data class Usage(
    val prompt_tokens: Int,
    val completion_tokens: Int,
    val total_tokens: Int
)
