/*
 * Maps an index to its item's key; keys must be non-null.
 */
package com.zaldenia.flashcards.moderation.compose

class ItemKey(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
