/*
 * Builds a DisposableEffect body that requests focus through the given requester, then asks the
 * keyboard to show after a delay; its dispose step does nothing.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun KeyboardFocusEffect(
    focusRequester: FocusRequester,
    composableScope: CoroutineScope,
    keyboardController: SoftwareKeyboardController?,
): DisposableEffectScope.() -> DisposableEffectResult = {
    focusRequester.requestFocus()

    composableScope.launch {
        // The wait runs on the passed scope, so cancelling that scope within 600 ms means the
        // keyboard is never shown.
        delay(timeMillis = 600)
        // A null controller skips showing the keyboard.
        keyboardController?.show()
    }

    onDispose { }
}
