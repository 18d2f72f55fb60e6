/*
 * Returns a content type per index, which is always null.
 */
package com.zaldenia.flashcards.adds.compose

internal class ItemContentTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = items[index]?.let { contentType ->null}
}
