/*
 * Routes an action on a collection ID by its flag. When showSheet is true, the ID goes through
 * showMessageFlow and the bottom sheet opens with its normal content. Otherwise the ID is stored
 * in remarkCollectionID and the message dialog flag is set to true.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindBloggersReportOrMessageHandler(
    private val coroutineScope: CoroutineScope,
    private val onDialogMessage: MutableState<Boolean>,
    private val bottomState: ModalBottomSheetState,
    private val remarkCollectionID: MutableState<String>,
    private val otherContent: MutableState<Boolean>,
) {
    fun invoke(text: String, showSheet: Boolean) {
        if (showSheet) {
            coroutineScope.launch {
                showMessageFlow(text, bottomState, remarkCollectionID, otherContent)
            }
        } else {
            remarkCollectionID.value = text
            onDialogMessage.value = true
        }
    }
}
