/*
 * A single shared callback; calling it changes no state and returns Unit.
 */
package com.zaldenia.flashcards.main.compose

internal object BindEducationNoOp : Function0<Unit> {
    override fun invoke() {
    }
}
