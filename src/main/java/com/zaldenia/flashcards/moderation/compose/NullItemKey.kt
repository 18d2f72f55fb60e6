/*
 * A key function that ignores its item and always returns null.
 */
package com.zaldenia.flashcards.moderation.compose

object NullItemKey : Function1<Any?, Void?> {
    override fun invoke(item: Any?): Void? = null
}
