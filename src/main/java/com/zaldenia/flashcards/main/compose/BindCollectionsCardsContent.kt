/*
 * Renders one clickable Material card per collection in the map, newest createDate first. Each
 * card gets a Boolean state seeded from the entry's active flag, and that one state object goes to
 * both the click handler and the card body, so both read and write the same value.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.pinkLight

/**
 * The opt-in is needed because the Card overload that takes onClick is marked experimental in
 * Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BindCollectionsCardsContent(
    list: Map<String, CollectionDat>,
    viewModel: MainViewModel,
    uid: String,
    pubCollections: Map<String, PublicCollectionDat>,
    blocked: Boolean,
    subscription: Boolean,
    eventListener: MainEventListener?,
) {
    // Later createDate comes first, via BindCollectionsCardsEntryOrder.
    list.entries.sortedWith(BindCollectionsCardsEntryOrder).forEach { entry ->
        val state = remember(list.values.size) { mutableStateOf(entry.value.active) }
        // The state above is remembered with the map's size as its key, so it is reseeded from
        // active only when the number of entries changes.
        Card(
            onClick = BindCollectionsCardsClick(viewModel, entry, state),
            modifier = Modifier.padding(4.dp),
            shape = RoundedCornerShape(9.dp),
            backgroundColor = pinkLight,
            elevation = 7.dp,
            content = BindCollectionsCardsBody(
                entry, state, viewModel, uid, pubCollections, blocked, subscription, eventListener
            )
        )
    }
}
