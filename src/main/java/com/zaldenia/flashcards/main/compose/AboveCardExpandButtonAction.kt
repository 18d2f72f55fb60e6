/*
 * A no-argument callback that opens the shared expanded state; calling it again keeps it true.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

/** Sets expanded to true. */
internal class AboveCardExpandButtonAction(private val expanded: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        expanded.value = true
    }
}
