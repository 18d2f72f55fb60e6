/*
 * Click handler for the Excel upload entry: it collapses the menu, drops focus and starts the
 * upload screen through the caller's result launcher.
 */
package com.zaldenia.flashcards.adds.compose

import android.content.Context
import android.content.Intent

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager

import com.zaldenia.flashcards.uploadfromexcel.UploadFromExcelActivity

internal class UploadExcelAction(
    private val focusManager: FocusManager,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        // Releases focus so no field stays focused while the upload screen is open.
        focusManager.clearFocus()
        // The intent comes from newInstance with this context; launching through the launcher
        // delivers the ActivityResult to the callback registered with it, not to this action.
        launcher.launch(UploadFromExcelActivity.newInstance(context))
    }
}
