/*
 * Text layout callback that ignores every TextLayoutResult it receives.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.ui.text.TextLayoutResult

internal object MarqueeTextNoOpLayoutCallback : (TextLayoutResult) -> Unit {

    override fun invoke(it: TextLayoutResult) = Unit

}
