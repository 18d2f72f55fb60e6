/*
 * Closes a dropdown menu by setting its shared expanded flag to false when invoked.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState


internal class CollapseMenuAction( private val expandedState : MutableState<Boolean> )
    : Function0<Unit> {

    override fun invoke() {
        expandedState.value = false
    }
}
