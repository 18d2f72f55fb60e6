/*
 * Identity mapping that returns the given spacing unchanged as the play time.
 */
package com.zaldenia.flashcards.main.compose

internal object MarqueePlayTimeMapper : (Long) -> Long {

    override fun invoke(spacing: Long) = spacing

}
