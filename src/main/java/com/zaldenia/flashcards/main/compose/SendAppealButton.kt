/*
 * Renders an OK-labelled text button that validates and submits the appeal through
 * SendAppealClick. It hands that handler the current Context along with the shared text, error
 * flag and dialog flag.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.main.MainViewModel

internal class SendAppealButton(
    private val maxCountChars: Int,
    private val viewModel: MainViewModel?,
    private val text: MutableState<String>,
    private val emptyErrText: MutableState<Boolean>,
    private val showDialogAppeal: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Read here because LocalContext can only be read during composition, while the click
        // handler runs later and needs the Context for its Toast.
        val context = LocalContext.current
        TextButton(
            onClick = SendAppealClick(
                maxCountChars,
                context,
                viewModel,
                text,
                emptyErrText,
                showDialogAppeal
            )
        ) {
            Text(text = stringResource(android.R.string.ok))
        }
    }
}
