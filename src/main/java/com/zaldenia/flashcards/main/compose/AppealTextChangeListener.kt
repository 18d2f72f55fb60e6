package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class AppealTextChangeListener(
    private val maxCountChars: Int,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // An edit within the limit is accepted; past it, only a shortening edit is
        if (it.length <= maxCountChars) {
            text.value = it
        } else if (it.length < text.value.length) {
            text.value = it
        }
        emptyErrText.value = false
    }
}
