/*
 * Draws a black overflow icon with a dropdown menu whose open state lives in the caller's expanded
 * flag. Dismissing the menu sets that flag to false through CloseMenuAction. The menu's single
 * entry is the Excel upload item, which receives the focus manager, launcher and context it needs
 * to start the upload screen.
 */
package com.zaldenia.flashcards.adds.compose

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.material.DropdownMenu
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.zaldenia.flashcards.R

@Composable
internal fun BindGreetingMenuButton(
    expanded: MutableState<Boolean>,
    focusManager: FocusManager,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context
) {
    Icon(
        painter = painterResource(id = R.drawable.ic_baseline_more_vert_24),
        contentDescription = "",
        tint = Color.Black
    )
    DropdownMenu(
        expanded = expanded.value,
        onDismissRequest = remember(expanded) { CloseMenuAction(expanded) }
    ) {
        UploadExcelMenuItem(focusManager, launcher, context, expanded)
    }
}
