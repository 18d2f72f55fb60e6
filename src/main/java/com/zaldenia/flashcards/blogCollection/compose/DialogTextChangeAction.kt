/*
 * Filters dialog text edits against maxCountChars and clears the empty-text error on every call,
 * even when an edit is rejected.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState

internal class DialogTextChangeAction(
    private val maxCountChars: Int,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(text: String) {
        // The limit is checked against the stored text, not the incoming one.
        if (this.text.value.count() < maxCountChars) {
            this.text.value = text
        } else {
            // At the limit only edits that shorten the text are accepted.
            if (this.text.value.count() > text.count()) {
                this.text.value = text
            }
        }
        emptyErrText.value = false
    }
}
