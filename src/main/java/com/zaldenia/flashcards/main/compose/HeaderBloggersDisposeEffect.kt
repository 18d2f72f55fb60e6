/*
 * A disposal result that does nothing when its effect leaves composition.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.DisposableEffectResult

class HeaderBloggersDisposeEffect : DisposableEffectResult {
    override fun dispose() {

    }
}
