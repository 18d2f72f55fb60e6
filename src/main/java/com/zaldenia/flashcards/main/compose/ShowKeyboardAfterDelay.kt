/*
 * Suspends for 600 ms, then asks the keyboard controller to show, if there is one.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

@OptIn(ExperimentalComposeUiApi::class)
internal suspend fun showKeyboardAfterDelay(keyboardController: SoftwareKeyboardController?) {
    delay(600L)
    keyboardController?.show()
}
