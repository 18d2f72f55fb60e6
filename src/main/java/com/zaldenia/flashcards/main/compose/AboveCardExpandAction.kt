/*
 * A no-argument callback that sets the shared expanded state to true when invoked.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class AboveCardExpandAction(private val expanded: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        expanded.value = true
    }
}
