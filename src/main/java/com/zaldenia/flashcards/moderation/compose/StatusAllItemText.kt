/*
 * Row slot content that shows the first entry of a caller-given status label list as plain text.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

private class StatusAllItemText(private val list: List<String>) {
    @Composable
    operator fun RowScope.invoke() {
        // Throws IndexOutOfBoundsException if the list is empty.
        Text(list[0])
    }
}
