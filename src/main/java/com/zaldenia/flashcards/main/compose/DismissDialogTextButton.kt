/*
 * Draws a Cancel text button that closes the dialog controlled by the given visibility flag when
 * it is clicked.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

/**
 * Кнопка [TextButton], закрывающая диалог [showDialogDeletedAdmin].
 */
internal class DismissDialogTextButton(
    private val showDialogDeletedAdmin: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Remembered with the flag as key, so recompositions pass the same handler instance
        // instead of building a new action object each time.
        val onClick =
            remember(showDialogDeletedAdmin) {
                DismissDialogTextButtonAction(showDialogDeletedAdmin)
            }
        TextButton(onClick = onClick) {
            Text(text = stringResource(android.R.string.cancel))
        }
    }
}
