/*
 * Identity mapping that returns the given start time value unchanged.
 */
package com.zaldenia.flashcards.main.compose

internal object MarqueeStartTimeMapper : (Long) -> Long {

    override fun invoke(it: Long) = it

}
