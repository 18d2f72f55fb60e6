/*
 * Wraps a no-argument callback so that each invocation forwards to it.
 */
package com.zaldenia.flashcards.moderation.compose

internal class BottomSheetClick(private val bottomSheet : () -> Unit) : () -> Unit {
    override fun invoke() = bottomSheet()
}
