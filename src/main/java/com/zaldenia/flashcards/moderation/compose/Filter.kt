/*
 * Declares two filter constants, RESET and APPLY; their ordinals follow this order.
 */
package com.zaldenia.flashcards.moderation.compose

enum class Filter {
    RESET, APPLY
}
