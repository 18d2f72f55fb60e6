/*
 * Wraps a per-item content-type lambda as an index function; an out-of-range index throws.
 */
package com.zaldenia.flashcards.moderation.compose

class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }

}
