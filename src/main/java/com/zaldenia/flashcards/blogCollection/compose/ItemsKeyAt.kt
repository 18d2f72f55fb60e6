/*
 * Returns key(items[index]); an index outside items throws.
 */
package com.zaldenia.flashcards.blogCollection.compose

class ItemsKeyAt(
    private val key:(Any?) -> Any,
    private val items: List<Any?>)
    : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
