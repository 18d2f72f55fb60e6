/*
 * Dialog-dismiss callback that hides the pro-version dialog by setting its shared visibility state
 * to false.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class HeaderCollectionsDismissDialog(
    private val showDialogProVersion: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {

        showDialogProVersion.value = false

    }

}
