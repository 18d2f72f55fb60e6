/*
 * Validates text typed in a message dialog and, only if it passes, shows a toast, hands the text
 * to viewModel.onSendMessage and closes the dialog.
 */
package com.zaldenia.flashcards.main.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainViewModel

internal fun DialogSendAction(
    maxCountChars: Int,
    content: Context,
    viewModel: MainViewModel?,
    remarkCollectionID: String,
    onDialogMessage: MutableState<Boolean>,
    textState: MutableState<String>,
    emptyErrState: MutableState<Boolean>
) {
    var valid = true

    if (textState.value.isEmpty()) {
        emptyErrState.value = true
        valid = false
    }
    // Overlong text is rejected without setting emptyErrState and the dialog stays open: with a
    // limit of 200, 201 characters send nothing.
    if (textState.value.length > maxCountChars) {
        valid = false
    }
    if (valid) {
        Toast.makeText(
            content,
            content.getString(R.string.message_sent),
            Toast.LENGTH_SHORT
        ).show()
        viewModel?.onSendMessage(
            remarkCollectionID,
            textState.value
        )
        onDialogMessage.value = false
    }
}
