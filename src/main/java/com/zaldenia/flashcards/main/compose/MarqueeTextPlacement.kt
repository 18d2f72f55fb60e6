package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Ref

internal class MarqueeTextPlacement(
    private val mainText: Ref.ObjectRef<Placeable>,
    private val secondPlaceableWithOffset: Ref.ObjectRef<Pair<Placeable, Int>?>,
    private val gradient: Ref.ObjectRef<Placeable?>,
    private val offset: MutableState<Int>,
) : (Placeable.PlacementScope) -> Unit {

    override fun invoke(scope: Placeable.PlacementScope) {

        with(scope) {
            // Main text moves horizontally by the current offset. The second copy uses its stored
            // x.
            mainText.element.place(marqueeTextOffset(offset), 0)
            secondPlaceableWithOffset.element?.let { it.first.place(it.second, 0) }
            // Placed last so that, at equal z-index, the gradient draws over both texts.
            gradient.element?.let { it.place(0, 0) }
        }

    }

}
