/*
 * Shows a close button at the end of the message field only while the field holds text, and
 * tapping the button empties the text.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.main.ui.theme.TextSearchColor

@Composable
fun DialogMessageTrailingIcon(textState: MutableState<String>) {
    // With empty text nothing is emitted, so the trailing slot stays blank.
    if (textState.value.count() > 0) {
        // The button has an empty content description and is tinted with the search text color.
        IconButton(onClick = { textState.value = "" }, content = { Icon(imageVector = Icons.Filled.Close, contentDescription = "", tint = TextSearchColor) })
    }
}
