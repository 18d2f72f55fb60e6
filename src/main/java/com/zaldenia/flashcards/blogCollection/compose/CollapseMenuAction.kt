/*
 * Closes a menu by setting the shared expanded flag to false when invoked.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState

internal class CollapseMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
