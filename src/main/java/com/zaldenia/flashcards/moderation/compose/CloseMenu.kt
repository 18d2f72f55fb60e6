/*
 * Click handler that closes a menu by setting its shared expanded state to false.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

internal class CloseMenu(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = false
    }
}
