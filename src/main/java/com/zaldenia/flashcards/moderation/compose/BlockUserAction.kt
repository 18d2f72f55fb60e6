/*
 * Handles the block-user menu choice for one collection entry by closing the menu, passing the
 * entry to blockUser and showing a long banned-user toast.
 */
package com.zaldenia.flashcards.moderation.compose

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationViewModel

import kotlin.Pair

internal class BlockUserAction(
    private val viewModel: ModerationViewModel?,
    private val element : Pair<String, PublicCollectionDat>,
    private val context: Context, private val expandedState : MutableState<Boolean>
)
    : Function0<Unit> {

    override fun invoke() {

        expandedState.value = false

        viewModel?.blockUser( element )

        // Runs even when viewModel is null and blockUser was skipped.
        Toast.makeText(context, context.getString(R.string.user_is_permanently_banned), Toast.LENGTH_LONG).show()

    }
}
