package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

/**
 * Same behavior as OpenMenuOnRowClick, on whatever state it is given.
 */
internal class OpenMenuOnIconClick(private val expanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expanded.value = true
    }
}
