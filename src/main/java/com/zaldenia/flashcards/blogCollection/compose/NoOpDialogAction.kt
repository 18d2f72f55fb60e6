/*
 * Stateless () -> Unit that does nothing; being an object, it has one shared instance.
 */
package com.zaldenia.flashcards.blogCollection.compose

internal object NoOpDialogAction : () -> Unit {

    override fun invoke() {
    }
}
