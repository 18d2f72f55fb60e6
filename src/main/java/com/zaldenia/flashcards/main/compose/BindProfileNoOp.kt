/*
 * Callback that does nothing, for places that need a () -> Unit.
 */
package com.zaldenia.flashcards.main.compose

object BindProfileNoOp : () -> Unit {

    override fun invoke() { }

}
