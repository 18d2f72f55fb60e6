/*
 * A no-op function object for callbacks that must do nothing.
 */
package com.zaldenia.flashcards.main.compose

internal object EmptyCallback : () -> Unit {
    override fun invoke() {
        // Nothing
    }
}
