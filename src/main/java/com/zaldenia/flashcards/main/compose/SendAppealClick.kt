/*
 * Validates the appeal text on click. If it passes, a Toast is shown, the view model is asked to
 * send the text and the dialog flag is cleared.
 */
package com.zaldenia.flashcards.main.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainViewModel

internal class SendAppealClick(
    private val maxCountChars: Int,
    private val content: Context,
    private val viewModel: MainViewModel?,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>,
    private val showDialogAppeal: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        var valid = true
        if (text.value.isEmpty()) {
            emptyErrText.value = true
            valid = false
        }
        // Checked separately from the empty case, so over-long text fails without setting the
        // error flag.
        if (text.value.length > maxCountChars) {
            valid = false
        }
        if (valid) {
            Toast.makeText(content, content.getString(R.string.appeal_sent), Toast.LENGTH_SHORT).show()
            // With a null view model nothing is sent, yet the Toast still shows and the dialog
            // closes.
            viewModel?.sendAppeal(text.value)
            showDialogAppeal.value = false
        }
    }
}
