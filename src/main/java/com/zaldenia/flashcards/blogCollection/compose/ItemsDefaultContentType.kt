package com.zaldenia.flashcards.blogCollection.compose

// Default content type: every item gets none.
object ItemsDefaultContentType : (Any?) -> Nothing? {
    /**
     * A null type for every item means all rows share one type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
