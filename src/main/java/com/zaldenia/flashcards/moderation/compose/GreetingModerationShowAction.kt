/*
 * Opens the bottom sheet from a plain click callback; show suspends, so each call launches it in
 * the given coroutine scope.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class GreetingModerationShowAction(
    private val coroutineScope: CoroutineScope,
    private val bottomState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        coroutineScope.launch {
            bottomState.show()
        }
    }
}
