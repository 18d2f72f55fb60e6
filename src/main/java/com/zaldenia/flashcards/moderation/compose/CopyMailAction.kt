/*
 * Menu action that closes the menu and passes the collection entry's email to the view model's
 * copyMail.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationViewModel

import kotlin.Pair

internal class CopyMailAction( private val viewModel: ModerationViewModel?,
                               private val element : Pair<String, PublicCollectionDat>,
                               private val expandedState : MutableState<Boolean> )
    : Function0<Unit> {

    override fun invoke() {

        expandedState.value = false
        // Only the email of the entry's data is passed; a null viewModel skips the call.
        viewModel?.copyMail( element.second.email )

    }
}
