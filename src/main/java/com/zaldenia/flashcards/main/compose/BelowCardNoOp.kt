/*
 * A single shared no-argument callback that does nothing when invoked.
 */
package com.zaldenia.flashcards.main.compose

internal object BelowCardNoOp : Function0<Unit> {
    override fun invoke() {
    }
}
