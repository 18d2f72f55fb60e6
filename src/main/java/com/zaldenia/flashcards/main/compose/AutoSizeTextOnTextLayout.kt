/*
 * A text-layout callback that takes a style and does nothing with it.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.ui.text.TextStyle

internal object AutoSizeTextOnTextLayout : (TextStyle) -> Unit {
    override fun invoke(style: TextStyle) {
    }
}
