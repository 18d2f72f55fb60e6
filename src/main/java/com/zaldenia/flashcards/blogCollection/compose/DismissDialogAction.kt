/*
 * Closes the message dialog by clearing onDialogMessage, the flag both send actions also clear
 * after sending.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState

internal class DismissDialogAction(
    private val onDialogMessage: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        onDialogMessage.value = false
    }
}
