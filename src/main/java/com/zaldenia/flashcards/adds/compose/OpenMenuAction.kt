/*
 * Callback that opens a dropdown by setting its shared expanded flag to true.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState

internal class OpenMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
