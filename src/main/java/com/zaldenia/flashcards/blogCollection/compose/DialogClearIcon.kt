/*
 * Returns composable content showing a clear button only while the text state is non-empty;
 * tapping it empties the text, so the next recomposition removes the button.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun DialogClearIcon(
    text: MutableState<String>,
) = @Composable {
    if (text.value.isNotEmpty()) {
        // The click handler is remembered per state object and is rebuilt only when a different
        // state is passed in.
        IconButton(
            onClick = remember(text) {
                {
                    text.value = ""
                }
            },
            content = {
                Icon(
                    imageVector = Icons.Default.Clear,
                    contentDescription = null,
                )
            },
        )
    }
}
