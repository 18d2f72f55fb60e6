/*
 * Delete menu handler that collapses the dropdown and raises the delete dialog flag in one click.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState

internal class ShowDeleteDialogAction(
    private val expanded: MutableState<Boolean>,
    private val showDialogDelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        showDialogDelete.value = true
    }
}
