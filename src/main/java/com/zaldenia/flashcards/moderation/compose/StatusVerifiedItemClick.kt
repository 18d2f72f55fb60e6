package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class StatusVerifiedItemClick(
    private val expandedDelegate: MutableState<Boolean>,
    private val currentStatusDelegate: MutableState<Int>
) : () -> Unit {
    /**
     * Closes the menu, then selects status 3, the index StatusVerifiedItemText reads from its list.
     */
    override fun invoke() {
        setExpanded(
            expandedDelegate,
            false
        )
        setCurrentStatus(
            currentStatusDelegate,
            3
        )
    }
}
