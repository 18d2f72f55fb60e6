/*
 * Handles the keyboard's IME action for the appeal field with the same checks as SendAppealClick.
 * Empty text raises the error flag and text over maxCountChars is refused. Valid text triggers a
 * Toast, a send through the view model and a dialog close.
 */
package com.zaldenia.flashcards.main.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainViewModel

@OptIn(ExperimentalComposeUiApi::class)
internal class SubmitAppealAction(
    private val maxCountChars: Int,
    private val content: Context,
    private val viewModel: MainViewModel?,
    private val keyboardController: SoftwareKeyboardController?,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>,
    private val showDialogAppeal: MutableState<Boolean>
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        var valid = true
        if (text.value.isEmpty()) {
            emptyErrText.value = true
            valid = false
        }
        if (text.value.length > maxCountChars) {
            valid = false
        }
        if (valid) {
            Toast.makeText(content, content.getString(R.string.appeal_sent), Toast.LENGTH_SHORT).show()
            viewModel?.sendAppeal(text.value)
            showDialogAppeal.value = false
        }
        // Runs whether or not validation passed, so the keyboard hides even when the dialog stays
        // open showing the error.
        keyboardController?.hide()
    }
}
