/*
 * Composable content that draws the supplied text with fillMaxWidth, so the text takes the full
 * width its parent offers, unlike the plain-Modifier variants.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal class MarqueeTextFillWidthContent(
    private val createText: @Composable (Modifier) -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() = createText(Modifier.fillMaxWidth())

}
