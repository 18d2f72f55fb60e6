/*
 * Fills a dropdown column with three items: share, report, and file export. Each item is wired to
 * an action object that receives the same expanded flag, so choosing any item closes the menu
 * before its work runs.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat

/**
 * A null view model makes the share and export actions do nothing beyond closing the menu.
 */
internal class DropdownMenuContent(
    private val viewModel: BlogCollectionViewModel?,
    private val pubCollection: PublicCollectionDat?,
    private val expanded: MutableState<Boolean>,
    private val onDialogMessage: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        DropdownMenuItem(
            onClick = ShareCollectionAction(viewModel, pubCollection, expanded),
            content = shareItemLabel
        )
        DropdownMenuItem(
            onClick = ShowDialogMessageAction(onDialogMessage, expanded),
            content = reportBugItemLabel
        )
        // The activity comes from LocalContext through a safe cast, so a context that is not a
        // ComponentActivity yields null and the export is skipped.
        DropdownMenuItem(
            onClick = SaveXlsAction(
                activity = LocalContext.current as? ComponentActivity,
                viewModel = viewModel,
                expanded = expanded
            ),
            content = excelItemLabel
        )
    }
}
