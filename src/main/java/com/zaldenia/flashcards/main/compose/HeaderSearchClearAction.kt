/*
 * Clears the header search in two steps. The first press empties the text and re-runs the search
 * with an empty query. A press while the text is already empty turns search off.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.main.MainViewModel

class HeaderSearchClearAction(
    private val searchText: MutableState<String>,
    private val viewModel: MainViewModel?,
    private val searchOn: MutableState<Boolean>
) : Function0<Unit> {

    override fun invoke() {
        if (searchText.value.count() > 0) {
            searchText.value = ""
            // The text was just emptied, so the view model receives an empty query.
            viewModel?.textSearch(searchText.value)
        } else {
            searchOn.value = false
        }
    }
}
