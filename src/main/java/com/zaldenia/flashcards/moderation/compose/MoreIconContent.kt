/*
 * Draws the vertical-dots icon and, next to it, a dropdown menu for one appeal whose visibility is
 * read from expandedState.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.painterResource

import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.AppealDat
import com.zaldenia.flashcards.moderation.ModerationViewModel

import kotlin.Pair

@Composable
internal fun MoreIconContent(
    expandedState : MutableState<Boolean>, viewModel: ModerationViewModel?,
    ap: Pair<String, AppealDat>,
){

    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_more_vert_24),
        contentDescription = ""
    )

    // This is a delegated read, so this composable recomposes when the flag changes and the menu
    // opens or closes with it.
    val expanded by expandedState

    // The appeal's items receive the same expandedState as the menu.
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = CollapseMenuAction(expandedState),
        content = { AppealMenuContent(viewModel, ap, expandedState)(this) }
    )

}
