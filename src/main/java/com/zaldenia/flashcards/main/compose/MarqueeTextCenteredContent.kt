/*
 * Composable content that draws the supplied text with a plain, empty Modifier and adds no layout
 * constraints.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MarqueeTextCenteredContent(
    private val createText: @Composable (Modifier) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = createText(Modifier)

}
