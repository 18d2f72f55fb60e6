/*
 * Composable content that draws the supplied text with a plain, empty Modifier.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MarqueeTextMainContent(
    private val createText: @Composable (Modifier) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = createText(Modifier)

}
