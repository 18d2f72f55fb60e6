/*
 * Filters text-field edits against a character limit, and clears the empty-text error on any edit.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

class DialogMessageTextChange(
    private val maxCountChars: Int,
    private val textState: MutableState<String>,
    private val emptyErrTextState: MutableState<Boolean>
) : Function1<String, Unit> {

    override fun invoke(newText: String) {
        // The check uses the old length. At 199 of 200, any new text is accepted, even a longer
        // paste. At 200, only shorter text is taken.
        if (textState.value.count() < maxCountChars) {
            textState.value = newText
        } else if (newText.count() < textState.value.count()) {
            textState.value = newText
        }
        emptyErrTextState.value = false
    }
}
