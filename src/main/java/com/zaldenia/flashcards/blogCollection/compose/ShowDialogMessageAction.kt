/*
 * Closes the menu by clearing the expanded flag and sets the separate dialog flag to true.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState

internal class ShowDialogMessageAction(
    private val onDialogMessage: MutableState<Boolean>,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        onDialogMessage.value = true
    }
}
