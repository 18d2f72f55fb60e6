package com.zaldenia.flashcards.main.compose

// Maps a list index to the key of the item at that index
internal fun ItemKeyLambda(key: (Any?) -> Any, items: List<*>): (Int) -> Any = { index ->
    key(items[index])
}
