/*
 * Empties the shared appeal text state whenever it is invoked.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class ClearAppealText(
    private val text: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        text.value = ""
    }
}
