package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class ClearText1Action(
    private val text1Delegate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // The state is a non-null String, so clearing means setting it empty.
        setText1(
            text1Delegate,
            ""
        )
    }
}

internal fun setText1(state: MutableState<String>, value: String) { state.value = value }
