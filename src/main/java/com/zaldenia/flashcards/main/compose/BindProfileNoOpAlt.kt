/*
 * A second callback that does nothing, also typed as () -> Unit.
 */
package com.zaldenia.flashcards.main.compose

object BindProfileNoOpAlt : () -> Unit {

    override fun invoke() { }

}
