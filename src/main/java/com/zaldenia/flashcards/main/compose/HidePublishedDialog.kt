/*
 * Builds a callback that closes the published dialog by clearing its flag.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

fun hidePublishedDialog(showDialogPublished: MutableState<Boolean>): () -> Unit {
    return {
        showDialogPublished.value = false
    }
}
