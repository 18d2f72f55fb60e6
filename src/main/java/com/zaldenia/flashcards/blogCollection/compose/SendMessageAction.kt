/*
 * Validates and sends the dialog text. An empty text sets emptyErrText and stops. A text of at
 * most maxCountChars shows a toast, goes to the view model and closes the dialog.
 */
package com.zaldenia.flashcards.blogCollection.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel

internal class SendMessageAction(
    private val maxCountChars: Int,
    private val context: Context,
    private val viewModel: BlogCollectionViewModel?,
    private val onDialogMessage: MutableState<Boolean>,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        var isValid = true
        if (text.value.isEmpty()) {
            emptyErrText.value = true
            isValid = false
        }
        // Over the limit nothing happens: 201 characters against a limit of 200 gives no toast, no
        // error and an open dialog.
        if (text.value.count() <= maxCountChars && isValid) {
            Toast.makeText(
                context,
                context.getString(R.string.message_sent),
                Toast.LENGTH_SHORT
            ).show()
            viewModel?.onSendMessage(text.value)
            onDialogMessage.value = false
        }
    }
}
