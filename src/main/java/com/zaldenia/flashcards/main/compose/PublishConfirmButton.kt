/*
 * Renders the published dialog's "yes" button: a click clears the shared dialog flag, then passes
 * the selected course entry to the view model's removeFromPublication.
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
fun PublishConfirmButton(
    viewModel: MainViewModel?,
    course: Map.Entry<String, CollectionDat>,
    showDialogPublished: MutableState<Boolean>
) {
    // The flag is cleared before the view model call, so a null view model still closes the dialog
    // and does nothing else.
    TextButton(
        onClick = {
            showDialogPublished.value = false
            viewModel?.removeFromPublication(course)
        },
        content = {
            Text(
                text = stringResource(R.string.yes)
            )
        }
    )
}
