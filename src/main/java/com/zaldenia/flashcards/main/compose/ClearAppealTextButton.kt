/*
 * Shows a clear icon button only while the shared appeal text is non-empty. Tapping it runs
 * ClearAppealText, which empties the text, so the button disappears on the next recomposition.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class ClearAppealTextButton(
    private val text: MutableState<String>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (text.value.isNotEmpty()) {
            // Keyed on the state object, so recompositions reuse one handler instead of building a
            // new one.
            IconButton(onClick = remember(text) { ClearAppealText(text) }) {
                Icon(imageVector = Icons.Default.Clear, contentDescription = null)
            }
        }
    }
}
