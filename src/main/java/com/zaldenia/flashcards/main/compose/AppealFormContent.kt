/*
 * Renders the appeal form: two explanatory texts, a fixed-height text field and a line beneath it
 * that shows a character counter or an error message. The caller owns three MutableState holders
 * (typed text, empty-input error flag, dialog visibility), and the form reads and writes them
 * directly, so the caller's dialog recomposes together with it. Typing stores the text and clears
 * the empty error. The keyboard Done action either raises that error, or, when the text fits
 * within maxCountChars, hides the keyboard, sends the appeal through the view model and closes the
 * dialog. On first composition the field takes focus and the soft keyboard is shown.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.ui.theme.colorRed
import com.zaldenia.flashcards.main.MainViewModel
import kotlinx.coroutines.launch

/**
 * Содержимое диалога обжалования: пояснения, поле ввода причины и счётчик символов.
 */
internal class AppealFormContent(
    private val maxCountChars: Int,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>,
    private val viewModel: MainViewModel?,
    private val showDialogAppeal: MutableState<Boolean>,
) {
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke() {
        // May be null, so the hide and show calls below are skipped when no controller is
        // available.
        val keyboardController = LocalSoftwareKeyboardController.current
        // Remembered so the same requester stays attached to the field through its modifier across
        // recompositions.
        val focusRequester =
            remember {
                FocusRequester()
            }
        val scope = rememberCoroutineScope()
        val localContext = LocalContext.current
        Column {
            Text(
                text =
                    stringResource(
                        R.string.write_why_you_think_that_your_account_should_be_unblocked,
                    ),
            )
            Text(
                text =
                    stringResource(
                        R.string.if_you_think_an_error_has_occurred,
                    ),
                modifier =
                    Modifier.padding(
                        top = 14.dp,
                    ),
            )
            // Remembered so the lambda is rebuilt only when a key changes; every edit clears the
            // empty-input error, so typing after a failed Done brings the counter back in place of
            // the message.
            val onValueChange =
                remember(maxCountChars, text, emptyErrText) {
                    { value: String ->
                        text.value = value
                        emptyErrText.value = false
                    }
                }
            // The field is in error when the text exceeds the limit or the empty flag is set; with
            // maxCountChars = 10, an 11-character text turns it red.
            OutlinedTextField(
                value = text.value,
                onValueChange = onValueChange,
                modifier =
                    Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth()
                        .height(168.dp)
                        .padding(
                            top = 18.dp,
                        ),
                label = {
                    Text(text = stringResource(R.string.appeal))
                },
                trailingIcon = {
                    if (text.value.isNotEmpty()) {
                        // Clearing does not set the empty flag, so the counter reads 0 /
                        // maxCountChars until Done is pressed again.
                        IconButton(onClick = { text.value = "" }) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                },
                isError =
                    text.value.length > maxCountChars ||
                        emptyErrText.value,
                keyboardOptions =
                    KeyboardOptions(
                        imeAction = ImeAction.Done,
                    ),
                keyboardActions =
                    KeyboardActions(
                        onDone = {
                            when {
                                // Empty text only raises the flag; nothing is sent and the dialog
                                // stays open.
                                text.value.isEmpty() -> emptyErrText.value = true
                                // Text over the limit matches neither branch, so Done does
                                // nothing; with a limit of 10, 11 characters leave the field in
                                // error.
                                text.value.length <= maxCountChars -> {
                                    keyboardController?.hide()
                                    // The view model gets the current text, and the visibility
                                    // flag is cleared afterwards, which removes this form.
                                    viewModel?.sendAppeal(text.value)
                                    showDialogAppeal.value = false
                                }
                            }
                        },
                    ),
            )
            // Под полем — счётчик символов либо сообщение о пустом поле
            val counterText =
                if (!emptyErrText.value) {
                    "${text.value.length} / $maxCountChars"
                } else {
                    // When the empty flag is set, this message replaces the counter.
                    stringResource(R.string.field_must_not_be_empty)
                }
            // Right-aligned. It is black only while there is no empty error and the length is
            // within the limit, which is the inverse of the field's isError condition.
            Text(
                text = counterText,
                modifier = Modifier.align(Alignment.End),
                color =
                    if (!emptyErrText.value && text.value.length <= maxCountChars) {
                        Color.Black
                    } else {
                        colorRed
                    },
                fontSize = 12.sp,
            )
            // Keyed on Unit, so it runs once when the form enters composition, not on every
            // recomposition.
            DisposableEffect(Unit) {
                // Launched rather than called directly, so focus is requested after this
                // composition is applied and the field's requester is attached.
                scope.launch {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                }
                // Nothing needs undoing, but DisposableEffect requires an onDispose block.
                onDispose { }
            }
        }
    }
}
