package com.zaldenia.flashcards.adds.compose

// Maps a lazy list index to the key of the item at that index.
class ItemKeyLambda(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }

}
