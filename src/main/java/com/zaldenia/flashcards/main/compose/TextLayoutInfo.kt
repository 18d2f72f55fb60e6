package com.zaldenia.flashcards.main.compose

/**
 * Измеренная ширина текста и его контейнера
 */
data class TextLayoutInfo(
    val textWidth: Int,
    val containerWidth: Int
)
