/*
 * Fills the bottom sheet: SheetContent is drawn from the current otherContent flag, and its
 * choices call a BindBloggersComplaintHandler holding the same sheet state, view model and
 * collection ID state.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.main.MainViewModel

import kotlinx.coroutines.CoroutineScope

class BindBloggersSheetContent(
    private val otherContent: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val bottomState: ModalBottomSheetState,
    private val viewModel: MainViewModel?,
    private val remarkCollectionID: MutableState<String>,
) {
    @Composable
    fun invoke(columnScope: ColumnScope) {
        val complaintHandler = BindBloggersComplaintHandler(
            coroutineScope,
            bottomState,
            viewModel,
            otherContent,
            remarkCollectionID
        )
        // otherContent is read here on each recomposition, so when complaintFlow sets it to true
        // the sheet redraws with the alternate content.
        SheetContent(
            otherContent.value,
            function = complaintHandler::invoke
        )
    }
}
