/*
 * When collection data arrives, fills the view model's deep fields with its count and titles plus
 * placeholder user info, sets the dialog flag to true, and then starts the private copy.
 */
package com.zaldenia.flashcards.main

import com.zaldenia.flashcards.data.DynamicPrivateIds
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.RmFire

internal class DynamicPrivateCopyHandler(
    private val viewModel: MainViewModel,
    private val ids: DynamicPrivateIds
) : Function2<RmFire.FireStatus, CollectionDat?, Unit> {
    override fun invoke(status: RmFire.FireStatus, dat: CollectionDat?) {
        // A null result changes no fields and starts no copy.
        dat?.let {
            viewModel.deepCountCards.value = it.count
            viewModel.deepTitle.value = it.title
            viewModel.deepSubtitle.value = it.subtitle
            viewModel.deepUsrName.value = "Anonymous"
            viewModel.deepUsrPhoto.value = ""
            viewModel.deepDlgActive.value = true
            RmFire.dynamicCopyPrivate(ids.collectionId, it)
        }
    }
}
