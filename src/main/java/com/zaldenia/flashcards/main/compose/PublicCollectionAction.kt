/*
 * Click action for confirming publication that first hides the dialog and then asks the view model
 * to publish the given collection entry.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainViewModel

/**
 * Закрывает диалог [showDialogDeletedAdmin] и вызывает [MainViewModel.publicCollection], если [viewModel] задан.
 */
internal class PublicCollectionAction(
    private val viewModel: MainViewModel?,
    private val course: Map.Entry<String, CollectionDat>,
    private val showDialogDeletedAdmin: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared even when viewModel is null, so the dialog still closes without
        // publishing.
        showDialogDeletedAdmin.value = false
        viewModel?.publicCollection(course)
    }
}
