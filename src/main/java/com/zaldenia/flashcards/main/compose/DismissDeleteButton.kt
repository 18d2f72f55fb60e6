/*
 * Renders the cancel button of the delete dialog; a tap only sets the shared flag to false and
 * never calls the view model.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.zaldenia.flashcards.R

@Composable
fun DismissDeleteButton(showDialogDelete: MutableState<Boolean>) {
    // Clears the same state that ConfirmDeleteButton resets.
    TextButton(onClick = { showDialogDelete.value = false }) {
        Text(stringResource(id = R.string.cancel))
    }
}
