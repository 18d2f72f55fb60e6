/*
 * Holds prompt, completion and total token counts; nothing checks the total against the other two.
 */
package com.zaldenia.flashcards.data

data class Usage(
    val prompt_tokens: Int,
    val completion_tokens: Int,
    val total_tokens: Int
)
