/*
 * Draws an OK text button whose click hides the dialog and asks the view model, if there is one,
 * to publish the given collection entry, using PublicCollectionAction as the handler.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainViewModel

/**
 * Кнопка [TextButton] с закрытием диалога и вызовом [MainViewModel.publicCollection] (если [viewModel] задан).
 */
internal class PublicCollectionButton(
    private val viewModel: MainViewModel?,
    private val course: Map.Entry<String, CollectionDat>,
    private val showDialogDeletedAdmin: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // A new action object is built on every recomposition, unlike the remembered handler in
        // DismissDialogTextButton.
        TextButton(onClick = PublicCollectionAction(viewModel, course, showDialogDeletedAdmin)) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}
