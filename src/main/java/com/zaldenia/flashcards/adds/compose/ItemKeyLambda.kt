package com.zaldenia.flashcards.adds.compose

/**
 * Index must be within items; the item is looked up before key runs.
 */
internal class ItemKeyLambda(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
