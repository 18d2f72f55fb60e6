/*
 * Maps an index to its item's content type by applying contentType to items[index].
 */
package com.zaldenia.flashcards.blogCollection.compose

class ItemsContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>)
    : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
