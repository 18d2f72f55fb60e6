package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class StatusItemClick3(
    private val expandedDelegate: MutableState<Boolean>,
    private val currentStatusDelegate: MutableState<Int>
) : () -> Unit {
    /**
     * Closes the menu, then selects status 3, the index StatusItemText3 reads from its list.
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
