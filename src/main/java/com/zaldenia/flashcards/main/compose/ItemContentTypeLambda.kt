package com.zaldenia.flashcards.main.compose

// Maps a list index to the content type of the item at that index
internal fun ItemContentTypeLambda(contentType: (Any?) -> Any?, items: List<*>): (Int) -> Any? = { index ->
    contentType(items[index])
}
