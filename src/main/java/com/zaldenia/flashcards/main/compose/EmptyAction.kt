/*
 * Singleton no-op function object, used as a dialog's dismiss callback.
 */
package com.zaldenia.flashcards.main.compose

internal object EmptyAction : () -> Unit {
    override fun invoke() {
        // Nothing
    }
}
