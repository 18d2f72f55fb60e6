package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class StatusNewItemClick(
    private val expandedDelegate: MutableState<Boolean>,
    private val currentStatusDelegate: MutableState<Int>
) : () -> Unit {
    /**
     * Closes the menu, then selects status 1, the index StatusNewItemText reads from its list.
     */
    override fun invoke() {
        setExpanded(
            expandedDelegate,
            false
        )
        setCurrentStatus(
            currentStatusDelegate,
            1
        )
    }
}
