package com.zaldenia.flashcards.matches

// Default content type for list items: none.
object GreetingMatchesNoContentType : (Pair<CardMatches, CardMatches>) -> Nothing? {

    /**
     * A null type still counts as one type, shared by every item.
     */
    override fun invoke(item: Pair<CardMatches, CardMatches>): Nothing? {
        return null
    }
}
