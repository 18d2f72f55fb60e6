package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class StatusItemClick0(
    private val expandedDelegate: MutableState<Boolean>,
    private val currentStatusDelegate: MutableState<Int>
) : () -> Unit {
    /**
     * Closes the menu, then selects status 0, the index StatusItemText0 reads from its list.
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
