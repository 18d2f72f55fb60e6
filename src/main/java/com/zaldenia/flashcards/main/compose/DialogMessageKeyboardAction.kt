/*
 * Handles the keyboard action key in the message dialog. The typed text is checked first. If it is
 * non-empty and no longer than maxCountChars, a sent toast is shown, the collection id and text go
 * to the view model, and the dialog is closed. The keyboard is hidden whether or not the message
 * was sent.
 */
package com.zaldenia.flashcards.main.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainViewModel

class DialogMessageKeyboardAction(
    private val maxCountChars: Int,
    private val content: Context,
    private val viewModel: MainViewModel?,
    private val remarkCollectionId: String,
    private val onDialogMessage: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val textState: MutableState<String>,
    private val emptyErrTextState: MutableState<Boolean>
) : Function1<KeyboardActionScope, Unit> {

    override fun invoke(scope: KeyboardActionScope) {
        var isError = false
        // Empty text raises the empty-text error flag, which DialogMessageTextChange clears on the
        // next edit, and also blocks sending.
        if (textState.value.isEmpty()) {
            emptyErrTextState.value = true
            isError = true
        }
        // The limit is inclusive: with maxCountChars 200, a 200-character text is sent and a
        // 201-character text is silently kept.
        if (textState.value.count() <= maxCountChars
            && !isError
        ){
            Toast.makeText(
                content,
                content.getString(R.string.message_sent),
                Toast.LENGTH_SHORT
            ).show()
            // A null viewModel skips the send, but the toast still shows and the dialog still
            // closes.
            viewModel?.onSendMessage(
                remarkCollectionId,
                textState.value
            )
            onDialogMessage.value = false
        }
        keyboardController?.hide()
    }
}
