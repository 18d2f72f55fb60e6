/*
 * Renders the cancel button of the pro-version dialog; a tap clears the same flag that
 * DismissProVersionAction and ProVersionButton clear, with no further call.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.zaldenia.flashcards.R

@Composable
fun DismissProVersionButton(showDialogProVersion: MutableState<Boolean>) {
    TextButton(onClick = { showDialogProVersion.value = false }) {
        Text(stringResource(id = R.string.cancel))
    }
}
