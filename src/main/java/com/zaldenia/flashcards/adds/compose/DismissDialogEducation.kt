/*
 * A dismiss callback that writes false into the shared Boolean state through setOnDialogEducation,
 * which assigns whatever value it is given.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState

class DismissDialogEducation(private val state: MutableState<Boolean>) : () -> Unit {
   override fun invoke() = setOnDialogEducation(state,false)
}

fun setOnDialogEducation(state: MutableState<Boolean>, v: Boolean) {
    state.value = v
}
