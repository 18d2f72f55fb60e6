/*
 * Hides a dialog by setting its shared visibility flag to false.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal fun DialogCloseAction(onDialogMessage: MutableState<Boolean>) {
    onDialogMessage.value = false
}
