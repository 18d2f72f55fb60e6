/*
 * Wraps a keyword text state in a no-argument callback that empties the field by writing an empty
 * string through setKeyword.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class ClearKeywordAction(
    private val keywordDelegate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setKeyword(
            keywordDelegate,
            ""
        )
    }
}

internal fun setKeyword(state: MutableState<String>, value: String) { state.value = value }
