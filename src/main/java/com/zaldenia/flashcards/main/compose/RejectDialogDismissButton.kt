/*
 * Renders the reject dialog's cancel button, whose click only sets the shared reject flag to
 * false, so the dialog closes with no view model call.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R

@Composable
fun RejectDialogDismissButton(
    showDialogReject: MutableState<Boolean>
) {
    TextButton(
        onClick = {
            showDialogReject.value = false
        },
        content = {
            Text(
                text = stringResource(R.string.cancel)
            )
        }
    )
}
