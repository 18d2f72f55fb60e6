/*
 * Lists the layers a marquee layout can tell apart: two text layers and an edge gradient.
 */
package com.zaldenia.flashcards.main.compose

enum class MarqueeLayers {
    MainText,
    SecondaryText,
    EdgesGradient
}
