/*
 * Renders the published dialog's cancel button, whose click only sets the shared flag to false,
 * closing the dialog without touching the course or any view model.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R

@Composable
fun PublishedDialogDismissButton(
    showDialogPublished: MutableState<Boolean>
) {
    TextButton(
        onClick = {
            showDialogPublished.value = false
        },
        content = {
            Text(
                text = stringResource(R.string.cancel)
            )
        }
    )
}
