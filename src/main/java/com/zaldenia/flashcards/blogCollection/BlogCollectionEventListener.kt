/*
 * Callback that lets screen code ask its host activity to close.
 */
package com.zaldenia.flashcards.blogCollection

interface BlogCollectionEventListener {
	fun actFinish()
}
