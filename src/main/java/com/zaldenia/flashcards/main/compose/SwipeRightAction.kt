/*
 * A click callback that drives a swipeable state toward its 1 anchor while collapsing the shared
 * expanded flag.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.SwipeableState
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Animates the swipeable state to 1 and sets expanded to false.
 */
internal class SwipeRightAction(
    private val scope: CoroutineScope,
    private val swipeableState: SwipeableState<Int>,
    private val expanded: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        // launch returns at once, so expanded is cleared before the animation finishes, not after
        // it.
        scope.launch { swipeableState.animateTo(1) }
        expanded.value = false
    }
}
