/*
 * Opens a menu by setting the shared expanded flag to true when invoked.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState

internal class ExpandMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
