/*
 * Menu action for the remarks entry: it closes the menu, asks the listener for an Intent built
 * from the entry's key, and starts it through the launcher supplied by the caller, whose
 * registered callback receives the ActivityResult.
 */
package com.zaldenia.flashcards.moderation.compose

import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationEventListener

import kotlin.Pair

internal class RemarksAction(private val eventListener : ModerationEventListener?,
                             private val element : Pair<String, PublicCollectionDat>,
                             private val expandedState : MutableState<Boolean>,
                             private val resultRemarksActivity
                             : ManagedActivityResultLauncher<Intent, ActivityResult>
)
    : Function0<Unit> {

    override fun invoke() {

        expandedState.value = false

        val intentRemarks = eventListener?.getIntentRemarks( element.first )

        // Nothing launches if the listener is null or returns no Intent.
        intentRemarks?.let { resultRemarksActivity.launch( it ) }

    }
}
