package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zaldenia.flashcards.adds.AddCardViewModel
import com.zaldenia.flashcards.adds.CardDataViewItem
import kotlinx.coroutines.CoroutineScope

/**
 * Draws one lazy-list entry; every entry in items must be a CardDataViewItem.
 */
class ItemContent(
    private val items: List<Any?>,
    private val keyboardController: SoftwareKeyboardController?,
    private val coroutineScope: CoroutineScope,
    private val state: LazyListState,
    private val viewModel: AddCardViewModel,
    private val cards: State<List<CardDataViewItem>>
) : @Composable (LazyItemScope, Int) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int){
        // Throws ClassCastException when the entry is null or another type.
        val item = items[index] as CardDataViewItem
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Reading cards.value here recomposes this entry when the card count changes; the
            // count comes from cards, not items.
            val size = cards.value.size
            ItemCardEditor(item = item, index = index, size = size,
                keyboardController = keyboardController, viewModel = viewModel, coroutineScope = coroutineScope, scrollState = state)
        }
    }
}
