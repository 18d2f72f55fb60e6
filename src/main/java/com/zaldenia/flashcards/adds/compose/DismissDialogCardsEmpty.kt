/*
 * A dismiss callback that writes false into the shared Boolean state through
 * setOnDialogCardsEmpty, which assigns whatever value it is given.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState

class DismissDialogCardsEmpty(private val state : MutableState<Boolean>) : () -> Unit {
   override fun invoke() = setOnDialogCardsEmpty(state, false)
}

fun setOnDialogCardsEmpty(state: MutableState<Boolean>, v: Boolean) {
    state.value = v
}
