/*
 * Closes the menu, then hands the public collection to the view model for sharing. A null view
 * model skips sharing, but a null collection is still passed through.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat

internal class ShareCollectionAction(
    private val viewModel: BlogCollectionViewModel?,
    private val pubCollection: PublicCollectionDat?,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        viewModel?.sharePublicCollection(pubCollection)
    }
}
