/*
 * Turns a list index into a content type by passing the card pair at that index to contentType.
 */
package com.zaldenia.flashcards.matches

class GreetingMatchesContentType(
    private val contentType: (Pair<CardMatches, CardMatches>) -> Any?,
    private val items: List<Pair<CardMatches, CardMatches>>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
