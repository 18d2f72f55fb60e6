/*
 * Supplies per-item composable content for two lazy lists. ItemContent is itself a composable
 * function of (scope, index): it looks up the item, casts it and lays out an ItemCardEditor in a
 * column with the keyboard controller, scope, list state and view model it was built with.
 * CollectionItemContent draws one entry of its list of pairs as a FlipCard whose face is held in
 * remembered state.
 */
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
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.adds.NewCollectionsEventListener
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.main.compose.CardFace
import com.zaldenia.flashcards.main.compose.FlipCard

/**
 * Serves as the itemContent of a lazy list over items, so each index it gets must be a valid
 * position in items.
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
        // Any element that is not a CardDataViewItem, null included, makes this cast throw.
        val item = items[index] as CardDataViewItem
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The size comes from cards, not items, and reading cards.value here makes this item
            // recompose when that list changes.
            val size = cards.value.size
            ItemCardEditor(item = item, index = index, size = size,
                keyboardController = keyboardController, viewModel = viewModel, coroutineScope = coroutineScope, scrollState = state)
        }
    }
}

/**
 * One card of the collection strip (BindGreeting's LazyRow): a flip card showing the front text,
 * and the back text after a tap.
 */
class CollectionItemContent(
    val items: List<Pair<String, CardDat>>,
    val eventListener: NewCollectionsEventListener,
    val startForResultNewEditCard: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        val el = items[index]
        // Each item remembers its own face, starting on the front, for as long as it stays in the
        // composition.
        val faceState = remember { mutableStateOf(CardFace.Front) }
        // The click handler is remembered keyed on faceState, so the same object is reused across
        // recompositions, while the front and back content objects are built anew on each
        // composition and called at once.
        FlipCard(
            modifier = Modifier.size(width = 274.dp, height = 262.dp),
            cardFace = faceState.value,
            shape = RoundedCornerShape(9.dp),
            elevation = 5.dp,
            onClick = remember(faceState) { FlipCardFace(faceState) },
            back = {
                CardItemContent(eventListener, el, startForResultNewEditCard)()
            },
            front = {
                CardFrontContent(eventListener, el, startForResultNewEditCard)()
            }
        )
        // An empty 18 dp box is emitted after the card as a second child of this item.
        Box(modifier = Modifier.size(18.dp))
    }
}
