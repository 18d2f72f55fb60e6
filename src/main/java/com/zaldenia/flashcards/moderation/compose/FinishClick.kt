/*
 * Click handler that asks the listener to finish; with a null listener it does nothing and returns
 * Unit.
 */
package com.zaldenia.flashcards.moderation.compose

import com.zaldenia.flashcards.moderation.ModerationEventListener

internal class FinishClick(private val listener: ModerationEventListener?) : () -> Unit {
    override fun invoke() =
        listener?.actionFinish() ?: Unit
}
