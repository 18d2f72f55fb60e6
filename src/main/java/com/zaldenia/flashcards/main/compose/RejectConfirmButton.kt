/*
 * Renders the reject dialog's "yes" button: a click clears the reject dialog flag, then passes the
 * course entry to the view model's publicCollection.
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
fun RejectConfirmButton(
    viewModel: MainViewModel?,
    course: Map.Entry<String, CollectionDat>,
    showDialogReject: MutableState<Boolean>
) {
    // With a null view model the click only closes the dialog, because the flag is set first.
    TextButton(
        onClick = {
            showDialogReject.value = false
            viewModel?.publicCollection(course)
        },
        content = {
            Text(
                text = stringResource(R.string.yes)
            )
        }
    )
}
