package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class StatusItemClick1(
    private val expandedDelegate: MutableState<Boolean>,
    private val currentStatusDelegate: MutableState<Int>
) : () -> Unit {
    /**
     * Closes the menu, then selects status 1, the index StatusItemText1 reads from its list.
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
