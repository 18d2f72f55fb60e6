/*
 * Composable list item that leaves an empty square gap in the list.
 */
package com.zaldenia.flashcards.matches

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class GreetingMatchesSpacer(
    private val modifier: Modifier
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // size fixes both width and height at 86 dp, whatever the list's width.
        Spacer(modifier = modifier.size(86.dp))
    }
}
