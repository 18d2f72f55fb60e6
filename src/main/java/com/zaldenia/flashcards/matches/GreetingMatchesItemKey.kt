/*
 * Turns a list index into a lazy-list item key by passing the card pair at that index to key.
 */
package com.zaldenia.flashcards.matches

class GreetingMatchesItemKey(
    private val key: (Pair<CardMatches, CardMatches>) -> Any,
    private val items: List<Pair<CardMatches, CardMatches>>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
