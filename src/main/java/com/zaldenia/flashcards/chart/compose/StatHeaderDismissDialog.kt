/*
 * Dismiss callback that hides a dialog by setting the shared boolean state to false.
 */
package com.zaldenia.flashcards.chart.compose

import androidx.compose.runtime.MutableState

private class StatHeaderDismissDialog(
    private val showDlgInfo: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        showDlgInfo.value = false
    }

}
