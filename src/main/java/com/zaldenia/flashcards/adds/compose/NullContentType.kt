/*
 * A one-argument function that returns null for every item, including null.
 */
package com.zaldenia.flashcards.adds.compose

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
