package com.zaldenia.flashcards.adds.compose

// Maps a lazy list index to the content type of the item at that index.
class ItemContentTypeLambda(private val contentType: (Any?) -> Any?, private val items: List<Any?>) :
    (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }

}
