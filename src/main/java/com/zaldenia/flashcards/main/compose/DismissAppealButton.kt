/*
 * Renders a cancel-labelled text button whose click runs DismissAppealDialog, which sets the
 * shared dialog flag to false.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

internal class DismissAppealButton(
    private val showDialogAppeal: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Remembered per state object, so each recomposition reuses the same handler.
        TextButton(onClick = remember(showDialogAppeal) { DismissAppealDialog(showDialogAppeal) }) {
            Text(text = stringResource(android.R.string.cancel))
        }
    }
}
