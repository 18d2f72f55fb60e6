/*
 * Wraps an email text state in a no-argument callback that empties the field by writing an empty
 * string through setEmail.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

private class ClearEmailAction(
    private val emailDelegate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        setEmail(
            emailDelegate,
            ""
        )
    }
}

internal fun setEmail(state: MutableState<String>, value: String) { state.value = value }
