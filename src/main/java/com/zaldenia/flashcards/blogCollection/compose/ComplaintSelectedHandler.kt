/*
 * Turns a chosen COMPLAINT into a bottom-sheet action run in a coroutine. OTHER swaps the sheet's
 * content by hiding the sheet, setting otherContent and reopening it. Each other listed value
 * files a complaint with its matching RemarkType through the view model, then hides the sheet. The
 * text argument is used only for TEXT, and unlisted values do nothing. GreetingShowHandler resets
 * otherContent, so the two share that flag.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel
import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.main.compose.COMPLAINT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ComplaintSelectedHandler(
    private val coroutineScope: CoroutineScope,
    private val bottomState: ModalBottomSheetState,
    private val viewModel: BlogCollectionViewModel?,
    private val otherContent: MutableState<Boolean>
) : (COMPLAINT, String) -> Unit {

    override fun invoke(
        complaint: COMPLAINT,
        text: String
    ) {
        // Launched because hide() and show() suspend while the sheet animates.
        coroutineScope.launch {
            when (complaint) {
                COMPLAINT.OTHER -> {
                    // hide() suspends until the sheet is closed, so the content switches only
                    // while the sheet is hidden, after a further 700 ms pause.
                    bottomState.hide()
                    delay(700)
                    otherContent.value = true
                    bottomState.show()
                }

                COMPLAINT.PERSONAL -> {
                    // A null view model sends nothing, yet the sheet still hides.
                    viewModel?.makeComplaint(RemarkType.PERSONAL)
                    bottomState.hide()
                }

                COMPLAINT.SPAM -> {
                    viewModel?.makeComplaint(RemarkType.SPAM)
                    bottomState.hide()
                }

                COMPLAINT.XXX -> {
                    viewModel?.makeComplaint(RemarkType.XXX)
                    bottomState.hide()
                }

                COMPLAINT.HAND -> {
                    viewModel?.makeComplaint(RemarkType.CHILD_XXX)
                    bottomState.hide()
                }

                COMPLAINT.GUN -> {
                    viewModel?.makeComplaint(RemarkType.VIOLENCE)
                    bottomState.hide()
                }

                COMPLAINT.TABLET -> {
                    viewModel?.makeComplaint(RemarkType.DRUGS)
                    bottomState.hide()
                }

                COMPLAINT.TEXT -> {
                    viewModel?.makeComplaint(RemarkType.OTHER, text)
                    bottomState.hide()
                }

                else -> Unit
            }
        }
    }
}
