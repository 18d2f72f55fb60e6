/*
 * Runs on the keyboard's action with the same checks as SendMessageAction. Empty text sets the
 * error flag and is not sent. Text within maxCountChars triggers a toast, is passed to the view
 * model and closes the dialog. The keyboard is hidden whatever the outcome.
 */
package com.zaldenia.flashcards.blogCollection.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel

internal class KeyboardSendAction(
    private val maxCountChars: Int,
    private val context: Context,
    private val viewModel: BlogCollectionViewModel?,
    private val onDialogMessage: MutableState<Boolean>,
    private val keyboardController: SoftwareKeyboardController?,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>
) : (KeyboardActionScope) -> Unit {

    override fun invoke(keyboardScope: KeyboardActionScope) {
        var isValid = true
        if (text.value.isEmpty()) {
            emptyErrText.value = true
            isValid = false
        }
        // With a limit of 100, a 101-character text skips this block and the dialog stays open.
        if (text.value.count() <= maxCountChars && isValid) {
            Toast.makeText(
                context,
                context.getString(R.string.message_sent),
                Toast.LENGTH_SHORT
            ).show()
            viewModel?.onSendMessage(text.value)
            onDialogMessage.value = false
        }
        keyboardController?.hide()
    }
}
