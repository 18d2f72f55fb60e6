/*
 * Handles a tap on a left-column row: it asks the view model whether the pair matches, then
 * selects the row or flags an error, and always starts a delayed finish check.
 */
package com.zaldenia.flashcards.matches

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LeftRowClick(
    private val viewModel: MatchesViewModel?,
    private val rowCards: Pair<CardMatches, CardMatches>,
    private val errorRedLeft: MutableState<Boolean>,
    private val errorShakeLeft: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val activity: ComponentActivity?) : Function0<Unit> {
    override operator fun invoke() {
        when (viewModel?.checkMatchesRow1(rowCards)) {
            true -> {
                viewModel.selectRow1(rowCards)
            }
            // Both error flags turn on and the first card is reported wrong; nothing here resets
            // them.
            false -> {
                errorRedLeft.value = true
                errorShakeLeft.value = true
                viewModel.errorAnswer(rowCards.first)
            }
            else -> {
                viewModel?.selectRow1(rowCards)
            }
        }
        // Runs after every branch, so each tap schedules a finish check.
        coroutineScope.launch(block = RowCardsCheckCoroutine(viewModel, activity))
    }
}
