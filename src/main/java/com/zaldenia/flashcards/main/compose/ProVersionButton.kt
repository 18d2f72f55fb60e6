/*
 * Renders the pro-version button: a tap closes its dialog, then asks the event listener to show
 * subscriptions.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainEventListener

@Composable
fun ProVersionButton(
    eventListener: MainEventListener?,
    showDialogProVersion: MutableState<Boolean>,
) {
    // With a null listener the dialog still closes, but nothing else happens.
    TextButton(onClick = {
        showDialogProVersion.value = false
        eventListener?.showSubs()
    }) {
        Text(stringResource(id = R.string.pro_version))
    }
}
