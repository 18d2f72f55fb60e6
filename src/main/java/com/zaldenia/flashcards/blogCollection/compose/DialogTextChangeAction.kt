package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState

internal class DialogTextChangeAction(
    private val maxCountChars: Int,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>
) : (String) -> Unit {

    override fun invoke(text: String) {
        // Checks the current length, not the new one.
        if (dialogText(this.text).count() < maxCountChars) {
            setDialogText(this.text, text)
        } else {
            // At the limit only edits that shorten the text are accepted.
            if (dialogText(this.text).count() > text.count()) {
                setDialogText(this.text, text)
            }
        }
        // The empty-text error clears on every change, including rejected ones at the limit.
        setEmptyErrText(emptyErrText, false)
    }
}

internal fun dialogText(state: MutableState<String>) = state.value

internal fun setDialogText(state: MutableState<String>, value: String) { state.value = value }

internal fun setEmptyErrText(state: MutableState<Boolean>, value: Boolean) { state.value = value }
