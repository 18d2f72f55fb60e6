/*
 * Runs when a dialog's effect starts: it moves focus to the requested field at once, then shows
 * the soft keyboard after a delay on the given coroutine scope.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DialogMessageEffect(
    private val focusRequester: FocusRequester,
    private val composableScope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(dispose: DisposableEffectScope): DisposableEffectResult {
        focusRequester.requestFocus()
        composableScope.launch {
            // The keyboard is shown only after this 600 ms wait, which runs after invoke has
            // already returned.
            delay(600L)
            // A null controller means the keyboard is never shown, though focus was still
            // requested.
            keyboardController?.show()
        }
        // Dispose does nothing, so the launched coroutine belongs to composableScope rather than
        // to this effect.
        return dispose.onDispose { }
    }
}
