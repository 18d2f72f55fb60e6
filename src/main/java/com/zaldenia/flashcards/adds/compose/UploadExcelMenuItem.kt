/*
 * Menu row that runs UploadExcelAction when clicked. As a ColumnScope extension it sits inside a
 * dropdown's column, as BindGreetingMenuButton places it. The expanded state, focus manager,
 * launcher and context pass straight through to the action, so a click also closes the menu that
 * shows the row.
 */
package com.zaldenia.flashcards.adds.compose

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.res.stringResource

import com.zaldenia.flashcards.R

@Composable
internal fun ColumnScope.UploadExcelMenuItem(
    focusManager: FocusManager,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    expanded: MutableState<Boolean>
) {
    // A new UploadExcelAction is built on each recomposition because it is not remembered; it
    // keeps no state beyond the references passed in.
    DropdownMenuItem(
        onClick = UploadExcelAction(focusManager, launcher, context, expanded)
    ) {
        // The row is the upload icon and label; the Excel guidelines are the upload screen itself.
        UploadExcelMenuItemContent(this)
    }
}
