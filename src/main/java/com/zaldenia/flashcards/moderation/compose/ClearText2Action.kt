package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class ClearText2Action(
    private val text2Delegate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The state is a non-null String, so clearing means setting it empty.
        setText2(
            text2Delegate,
            ""
        )
    }
}

internal fun setText2(state: MutableState<String>, value: String) { state.value = value }
