/*
 * Shows entry 2 of the given list as menu text, so the list needs at least three entries.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

private class StatusRejectedItemText(private val list: List<String>) {
    @Composable
    operator fun RowScope.invoke() {
        Text(list[2])
    }
}
