/*
 * Maps a list index to the key that the given function computes for the item stored at that index.
 */
package com.zaldenia.flashcards.moderation.compose

class ItemKeySelector(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key(items[index])
}
