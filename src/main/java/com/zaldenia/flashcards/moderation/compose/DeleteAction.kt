/*
 * Menu action that closes the menu, then hands the whole key-and-data pair to the view model's
 * deletePubCollection.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationViewModel

import kotlin.Pair

internal class DeleteAction(private val viewModel: ModerationViewModel?,
                            private val element : Pair<String, PublicCollectionDat>,
                            private val expandedState : MutableState<Boolean>)
    : Function0<Unit> {

    override fun invoke() {

        expandedState.value = false

        // Skipped when viewModel is null, but the menu is still closed.
        viewModel?.deletePubCollection( element )

    }
}
