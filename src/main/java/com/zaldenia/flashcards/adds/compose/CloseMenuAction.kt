/*
 * Callback that collapses a dropdown by setting its shared expanded flag to false, used as the
 * menu's dismiss handler.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState

internal class CloseMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
