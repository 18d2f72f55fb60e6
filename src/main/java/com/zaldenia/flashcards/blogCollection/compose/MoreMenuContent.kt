/*
 * Draws an icon and anchors a dropdown whose visibility follows the shared expanded flag.
 * Dismissing the dropdown clears that flag, and its items are built by DropdownMenuContent from
 * the same flag and dependencies.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat

internal class MoreMenuContent(
    private val expanded: MutableState<Boolean>,
    private val viewModel: BlogCollectionViewModel?,
    private val pubCollection: PublicCollectionDat?,
    private val onDialogMessage: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_more_vert_24),
            contentDescription = "",
            tint = Color.Black
        )
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = remember(expanded) { CollapseMenuAction(expanded) },
            content = { DropdownMenuContent(viewModel, pubCollection, expanded, onDialogMessage)(this) }
        )
    }
}
