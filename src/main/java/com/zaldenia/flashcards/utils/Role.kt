/*
 * Message roles, each mapped to the lowercase text sent as its wire value.
 */
package com.zaldenia.flashcards.utils

enum class Role(
    val text: String,
) {
    SYSTEM("system"),
    USER("user"),
    ASSISTANT("assistant")
}
