/*
 * Fills an open moderation dropdown with the choices for one public collection entry. Because it
 * is a ColumnScope extension, it is called from inside a menu's column content. Each item pairs an
 * action object with a separately composed label, and each action closes the menu through the
 * shared expandedState before doing its work. Five items are always emitted in fixed order, and a
 * remarks item follows only when the remarks count is positive.
 */
package com.zaldenia.flashcards.moderation.compose

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationEventListener
import com.zaldenia.flashcards.moderation.ModerationViewModel

import kotlin.Pair

@Composable
internal fun ColumnScope.DropdownMenuItemsContent(
    viewModel: ModerationViewModel?,
    element : Pair<String, PublicCollectionDat>, expandedState : MutableState<Boolean>,
    context: Context,
    remarksCountState : MutableState<Int>,
    eventListener : ModerationEventListener?,
    resultRemarksActivity
            : ManagedActivityResultLauncher<Intent, ActivityResult>
){

    DropdownMenuItem(
        onClick = VerifyAdminAction(viewModel, element, expandedState)
    )
    {
        VerifyAdminItemContent()
    }


    DropdownMenuItem(
        onClick = RejectAction(viewModel, element, expandedState)
    )
    {
        RejectItemContent()
    }


    DropdownMenuItem(
        onClick = DeleteAction(viewModel, element, expandedState)
    )
    {
        DeleteItemContent()
    }


    DropdownMenuItem(
        onClick = BlockUserAction(viewModel, element, context, expandedState)
    )
    {
        BlockUserItemContent()
    }


    DropdownMenuItem(
        onClick = CopyMailAction(viewModel, element, expandedState)
    )
    {
        CopyMailItemContent()
    }


    // The remarks entry is offered only when the collection has remarks
    val remarksCount = remarksCountState.value
    // The state value is read during composition, so the item appears or vanishes on
    // recomposition; for example, a count of 0 yields five items and a count of 3 yields six.
    if (remarksCount > 0) {

        DropdownMenuItem(
            onClick = RemarksAction(eventListener, element,
                expandedState, resultRemarksActivity)
        )
        {
            RemarksItemContent()
        }

    }

}
