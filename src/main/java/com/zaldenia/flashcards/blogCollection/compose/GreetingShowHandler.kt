/*
 * Opens the bottom sheet in a coroutine, since show() suspends. It first sets otherContent to
 * false, so the sheet no longer shows what ComplaintSelectedHandler switches in for OTHER.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class GreetingShowHandler(
    private val coroutineScope: CoroutineScope,
    private val bottomState: ModalBottomSheetState,
    private val otherContent: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        coroutineScope.launch {
            otherContent.value = false
            bottomState.show()
        }
    }
}
