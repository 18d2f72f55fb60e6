/*
 * A shared callback that does nothing when invoked, for places that require an action.
 */
package com.zaldenia.flashcards.adds.compose

internal object CardBottomNoopAction : () -> Unit {
    override fun invoke() = Unit
}
