/*
 * Placement block for a marquee layout: the main text goes at the current animated x offset, then
 * an optional second copy at its own x, then an optional gradient at the origin, all at y 0. Later
 * placements draw on top, so the gradient covers both texts.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable

internal class MarqueeTextPlacement(
    private val mainText: Placeable,
    private val secondPlaceableWithOffset: Pair<Placeable, Int>?,
    private val gradient: Placeable?,
    private val offset: MutableState<Int>,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {

        with(scope) {
            mainText.place(marqueeTextOffset(offset), 0)
            // The pair holds the second placeable and its x position; when the pair is null, no
            // second copy is placed.
            secondPlaceableWithOffset?.let { it.first.place(it.second, 0) }
            gradient?.let { it.place(0, 0) }
        }

    }

}

// x of the main text: the current animation offset.
internal fun marqueeTextOffset(offset: MutableState<Int>) = offset.value
