/*
 * Maps a chosen COMPLAINT to a filed remark and then closes the sheet. Each category except OTHER
 * calls makeComplaint with a RemarkType and the collection ID that showMessageFlow stored earlier,
 * then hides the sheet. OTHER files nothing and instead reopens the sheet with its alternate
 * content.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.main.MainViewModel

import kotlinx.coroutines.delay

internal suspend fun complaintFlow(
    complaint: COMPLAINT,
    bottomState: ModalBottomSheetState,
    viewModel: MainViewModel?,
    txt: String,
    otherContent: MutableState<Boolean>,
    remarkCollectionID: MutableState<String>
) {

    when (complaint) {
        COMPLAINT.GUN -> {
            // If viewModel is null, no remark is filed, but the sheet still hides.
            viewModel?.makeComplaint(remarkCollectionID.value, RemarkType.VIOLENCE)
            bottomState.hide()
        }
        COMPLAINT.TEXT -> {
            // TEXT is the only case that also passes txt to makeComplaint.
            viewModel?.makeComplaint(remarkCollectionID.value, RemarkType.OTHER, txt)
            bottomState.hide()
        }
        COMPLAINT.HAND -> {
            viewModel?.makeComplaint(remarkCollectionID.value, RemarkType.CHILD_XXX)
            bottomState.hide()
        }
        COMPLAINT.PERSONAL -> {
            viewModel?.makeComplaint(remarkCollectionID.value, RemarkType.PERSONAL)
            bottomState.hide()
        }
        COMPLAINT.SPAM -> {
            viewModel?.makeComplaint(remarkCollectionID.value, RemarkType.SPAM)
            bottomState.hide()
        }
        COMPLAINT.TABLET -> {
            viewModel?.makeComplaint(remarkCollectionID.value, RemarkType.DRUGS)
            bottomState.hide()
        }
        COMPLAINT.XXX -> {
            viewModel?.makeComplaint(remarkCollectionID.value, RemarkType.XXX)
            bottomState.hide()
        }
        COMPLAINT.OTHER -> {
            // The order matters: the sheet closes, 700 ms pass, and otherContent turns true before
            // show(), so the sheet opens already drawing the alternate content.
            bottomState.hide()
            delay(700)
            otherContent.value = true
            bottomState.show()
        }
    }
}
