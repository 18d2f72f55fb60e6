/*
 * Acts as the body of a disposable effect. It asks the focus requester for focus at once, then
 * starts a coroutine in the given scope that shows the software keyboard after a delay.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalComposeUiApi::class)
internal class FocusKeyboardEffect(
    private val focusRequester: FocusRequester,
    private val composableScope: CoroutineScope,
    private val keyboardController: SoftwareKeyboardController?
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffect: DisposableEffectScope): DisposableEffectResult {
        focusRequester.requestFocus()
        composableScope.launch {
            showKeyboardAfterDelay(keyboardController)
        }
        // Nothing is undone on disposal, and the launched keyboard coroutine stays tied to the
        // given scope.
        return disposableEffect.onDispose { }
    }
}
