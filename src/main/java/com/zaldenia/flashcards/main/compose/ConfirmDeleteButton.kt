/*
 * Renders the confirm button of a delete dialog: a tap closes the dialog through the shared flag,
 * then asks the view model to delete the bound course entry.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainViewModel

@Composable
fun ConfirmDeleteButton(
    viewModel: MainViewModel?,
    course: Map.Entry<String, CollectionDat>,
    showDialogDelete: MutableState<Boolean>,
) {
    // The flag is cleared before the delete call, so a null view model still closes the dialog but
    // deletes nothing.
    TextButton(onClick = {
        showDialogDelete.value = false
        if (null != viewModel) {
            viewModel.onDeleteElement(course)
        }
    }) {
        Text(stringResource(id = R.string.delete))
    }
}
