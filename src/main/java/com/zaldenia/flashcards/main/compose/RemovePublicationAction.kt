/*
 * Confirmed delete: hides the dialog first, then asks the view model to remove the collection from
 * publication.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainViewModel

internal fun RemovePublicationAction(
    viewModel: MainViewModel?,
    element: Pair<String, PublicCollectionDat>,
    showRemoveDialog: MutableState<Boolean>
) {
    showRemoveDialog.value = false
    // With a null viewModel the dialog still closes but nothing is removed.
    viewModel?.removeFromPublication(element)
}
