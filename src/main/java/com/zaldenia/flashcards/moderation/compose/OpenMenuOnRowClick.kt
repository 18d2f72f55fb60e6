/*
 * Click handler that opens a menu by setting its shared expanded state to true.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

internal class OpenMenuOnRowClick(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
