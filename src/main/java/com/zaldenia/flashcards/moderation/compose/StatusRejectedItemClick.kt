package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class StatusRejectedItemClick(
    private val expandedDelegate: MutableState<Boolean>,
    private val currentStatusDelegate: MutableState<Int>
) : () -> Unit {
    /**
     * Closes the menu, then selects status 2, the index StatusRejectedItemText reads from its list.
     */
    override fun invoke() {
        setExpanded(
            expandedDelegate,
            false
        )
        setCurrentStatus(
            currentStatusDelegate,
            2
        )
    }
}
