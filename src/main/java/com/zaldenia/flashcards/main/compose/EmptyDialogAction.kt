/*
 * Shared no-op callback for places that need a handler that does nothing.
 */
package com.zaldenia.flashcards.main.compose

internal object EmptyDialogAction : () -> Unit {
    override fun invoke() = Unit
}
