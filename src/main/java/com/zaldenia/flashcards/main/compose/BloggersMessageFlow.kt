/*
 * Stores the collection ID for a later complaint, sets the sheet back to its normal content, then
 * opens it, suspending until show() returns.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

internal suspend fun showMessageFlow(
    text: String,
    bottomState: ModalBottomSheetState,
    remarkCollectionID: MutableState<String>,
    otherContent: MutableState<Boolean>
) {
    remarkCollectionID.value = text
    otherContent.value = false
    bottomState.show()
}
