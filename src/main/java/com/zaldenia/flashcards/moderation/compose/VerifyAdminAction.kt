/*
 * Menu action that closes the menu and passes the whole key-and-data entry to verifiedAdmin on the
 * view model.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationViewModel

import kotlin.Pair

internal class VerifyAdminAction(
    private val viewModel: ModerationViewModel?,
    private val element : Pair<String, PublicCollectionDat>,
    private val expandedState : MutableState<Boolean>
)
    : Function0<Unit> {

    override fun invoke() {

        expandedState.value = false
        // A null viewModel leaves only the menu closing in effect.
        viewModel?.verifiedAdmin( element )

    }
}
