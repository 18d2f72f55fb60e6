/*
 * The dropdown's visibility is read from expandedState, which the caller also holds, so anything
 * that sets it to true opens the menu. Dismissal is routed through a CloseMenu built for that same
 * state. The menu entries come from DropdownMenuItemsContent, which receives the view model, this
 * entry, the remarks counter, the listener and the launcher for the remarks screen.
 */
package com.zaldenia.flashcards.moderation.compose

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationEventListener
import com.zaldenia.flashcards.moderation.ModerationViewModel

import kotlin.Pair

// Overflow icon of a moderation entry together with its dropdown of actions.
@Composable
fun ModerationMenuContent(
    expandedState: MutableState<Boolean>,
    viewModel: ModerationViewModel?,
    element: Pair<String, PublicCollectionDat>,
    remarksCountState: MutableState<Int>,
    eventListener: ModerationEventListener?,
    resultRemarksActivity: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    // Read once during composition and handed down to the menu items as a plain argument.
    val context = LocalContext.current
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_more_vert_24),
        contentDescription = ""
    )
    DropdownMenu(
        expanded = expandedState.value,
        onDismissRequest = remember(expandedState) {
            CloseMenu(expandedState)
        }
    ) {
        DropdownMenuItemsContent(
            viewModel, element, expandedState, context, remarksCountState, eventListener,
            resultRemarksActivity
        )
    }
}
