/*
 * Pairs a uid with a collectionId, both defaulting to empty strings.
 */
package com.zaldenia.flashcards.data

data class DynamicPrivateIds (val uid : String = "", val collectionId : String = "")
