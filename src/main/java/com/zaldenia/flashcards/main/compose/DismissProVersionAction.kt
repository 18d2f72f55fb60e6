/*
 * A function object that closes the pro-version dialog by clearing its flag.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class DismissProVersionAction(private val showDialogProVersion: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showDialogProVersion.value = false
    }
}
