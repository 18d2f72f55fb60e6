/*
 * A function object for the moderation dialog's confirm action: invoking it closes the dialog,
 * then asks the view model to remove the bound course from publication.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainViewModel

internal class RemoveFromPublicationAction(
    private val viewModel: MainViewModel?,
    private val course: Map.Entry<String, CollectionDat>,
    private val showDialogModeration: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDialogModeration.value = false
        if (null != viewModel) {
            viewModel.removeFromPublication(course)
        }
    }
}
