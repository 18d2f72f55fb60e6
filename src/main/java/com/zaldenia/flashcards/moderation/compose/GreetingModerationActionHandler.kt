/*
 * Maps a Filter action to the bottom sheet: APPLY and RESET both hide it, and any other value does
 * nothing.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GreetingModerationActionHandler(
    private val coroutineScope: CoroutineScope,
    private val bottomState: ModalBottomSheetState
) : (Filter) -> Unit {
    override fun invoke(action: Filter) {
        // hide is a suspend function, so each call runs it in a coroutine on the given scope.
        coroutineScope.launch {
            when (action) {
                Filter.APPLY -> bottomState.hide()
                Filter.RESET -> bottomState.hide()
                else -> {}
            }
        }
    }
}
