/*
 * Renders the cancel button of the moderation dialog, which closes it by clearing the shared flag
 * without calling the view model.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.zaldenia.flashcards.R

@Composable
fun DismissModerationButton(showDialogModeration: MutableState<Boolean>) {
    // Cancel makes the same showDialogModeration.value = false that
    // RemoveFromPublicationAction makes before acting.
    TextButton(onClick = { showDialogModeration.value = false }) {
        // The label uses the same cancel string resource as the other dismiss buttons.
        Text(stringResource(id = R.string.cancel))
    }
}
