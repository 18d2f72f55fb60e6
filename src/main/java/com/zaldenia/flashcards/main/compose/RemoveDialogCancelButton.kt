/*
 * Cancel button of the remove-publication dialog; it only hides the dialog.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R

@Composable
internal fun RemoveDialogCancelButton(showRemoveDialog: MutableState<Boolean>) {
    // The click lambda is remembered per flag object, so recompositions reuse it until a different
    // flag is passed.
    TextButton(
        onClick = remember(showRemoveDialog) { { HideRemoveDialogAction(showRemoveDialog) } }
    ) {
        Text(stringResource(R.string.cancel))
    }
}
