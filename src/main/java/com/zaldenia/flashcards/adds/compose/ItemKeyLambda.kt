package com.zaldenia.flashcards.adds.compose

/**
 * Index must be within items; the item is looked up before key runs.
 */
internal class ItemKeyLambda(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    // Maps a lazy list index to the key of the item at that index.
    constructor(key: (Any?) -> Any, items: List<Any?>) : this({ _, item -> key(item) }, items)

    override fun invoke(index: Int) = key(index, items[index])
}
