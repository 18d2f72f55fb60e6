/*
 * Models the two sides of a flippable card, giving each a rotation angle and the opposite side as
 * its next face.
 */
package com.zaldenia.flashcards.main.compose

enum class CardFace(val angle: Float) {
    Front(0f) {
        override val next: CardFace
            get() = Back
    },
    Back(180f) {
        override val next: CardFace
            get() = Front
    };

    /**
     * Front and Back point at each other, so taking next twice returns to the starting face.
     */
    abstract val next: CardFace
}
