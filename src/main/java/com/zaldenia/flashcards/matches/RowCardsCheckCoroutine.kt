/*
 * Waits 320 ms after a row tap, then asks the view model to check for the end of the game, passing
 * the activity along.
 */
package com.zaldenia.flashcards.matches

import androidx.activity.ComponentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class RowCardsCheckCoroutine(private val viewModel: MatchesViewModel?, private val activity: ComponentActivity?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(320L)
        viewModel?.checkFinish(activity)
    }
}
