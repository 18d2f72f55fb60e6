/*
 * Click action that hides a dialog by setting its shared visibility flag to false.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

/**
 * Закрывает диалог [showDialogDeletedAdmin].
 */
internal class DismissDialogAction(
    private val showDialogDeletedAdmin: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showDialogDeletedAdmin.value = false
    }
}
