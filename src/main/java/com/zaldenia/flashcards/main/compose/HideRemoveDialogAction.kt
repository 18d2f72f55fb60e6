/*
 * Closes the remove-publication dialog by clearing its visibility flag.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal fun HideRemoveDialogAction(showRemoveDialog: MutableState<Boolean>) {
    showRemoveDialog.value = false
}
