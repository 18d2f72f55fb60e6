/*
 * Handles a tap on the right card of a match row by asking the view model whether the pair can be
 * selected. It then either selects the pair or raises the red and shake error flags, and in every
 * case it schedules a finish check.
 */
package com.zaldenia.flashcards.matches

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RightRowClick(private val viewModel: MatchesViewModel?,
                    private val rowCards: Pair<CardMatches,CardMatches>,
                    private val errorRedRight: MutableState<Boolean>,
                    private val errorShakeRight: MutableState<Boolean>,
                    private val coroutineScope: CoroutineScope,
                    private val activity: ComponentActivity?,
                          ): ()->Unit
{
    override fun invoke() {
        when(viewModel?.checkMatchesRow2( rowCards))
        {
            true -> {
                // A true result can only come from a non-null view model, so the smart cast lets
                // this call skip the safe call.
                viewModel.selectRow2(rowCards)
            }
            false -> {
                errorRedRight.value = true
                errorShakeRight.value = true
                viewModel?.errorAnswer( rowCards.second)
            }
            // Null also comes back when viewModel itself is null, and in that case the safe call
            // below does nothing.
            null -> {
                viewModel?.selectRow2(rowCards)
            }
        }

        coroutineScope.launch {
            // The finish check waits 320 ms after every tap, whether the tap selected the pair or
            // raised an error.
            delay(320L)
            viewModel?.checkFinish(activity)
        }
    }
}
