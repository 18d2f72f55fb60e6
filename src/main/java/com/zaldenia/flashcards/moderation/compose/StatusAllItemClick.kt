/*
 * Click handler for the first status entry: it writes two Compose states shared with the menu,
 * closing the dropdown and setting the selected status index.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class StatusAllItemClick(
    private val expandedDelegate: MutableState<Boolean>,
    private val currentStatusDelegate: MutableState<Int>
) : () -> Unit {
    /**
     * Closes the menu, then selects status 0, the index StatusAllItemText reads from its list.
     */
    override fun invoke() {
        setExpanded(
            expandedDelegate,
            false
        )
        setCurrentStatus(
            currentStatusDelegate,
            0
        )
    }
}

/**
 * Internal and top-level, so the other status click classes in this package share these setters.
 */
internal fun setExpanded(state: MutableState<Boolean>, value: Boolean) { state.value = value }

internal fun setCurrentStatus(state: MutableState<Int>, value: Int) { state.value = value }
