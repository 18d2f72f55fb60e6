/*
 * Wraps a collection toggle as a plain function object: with no collection it copies into one,
 * otherwise it removes from it; a null viewModel makes calls do nothing.
 */
package com.zaldenia.flashcards.blogCollection.compose

import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel
import com.zaldenia.flashcards.data.firebase.CollectionDat
import kotlin.Unit

class CollectionToggleAction(
    private val collection: CollectionDat?,
    private val viewModel: BlogCollectionViewModel?
) : () -> Unit {
    override fun invoke() = toggle()
    private fun toggle() {
        if(collection == null) {
            viewModel?.copyToCollection()
        } else {
            viewModel?.removeFromCollection()
        }
    }
}
