/*
 * Turns the suspending complaintFlow into a plain (COMPLAINT, String) callback by launching it in
 * the given coroutine scope, passing along the held sheet, view model and shared states.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.main.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BindBloggersComplaintHandler(
    private val coroutineScope: CoroutineScope,
    private val bottomState: ModalBottomSheetState,
    private val viewModel: MainViewModel?,
    private val otherContent: MutableState<Boolean>,
    private val remarkCollectionID: MutableState<String>
) {
    /**
     * Returns at once; the remark is filed and the sheet hidden later, inside the launched
     * coroutine.
     */
    fun invoke(t: COMPLAINT, txt: String) {
        coroutineScope.launch {
            complaintFlow(t, bottomState, viewModel, txt, otherContent, remarkCollectionID)
        }
    }
}
