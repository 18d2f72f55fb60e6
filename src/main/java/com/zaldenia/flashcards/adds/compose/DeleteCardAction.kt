/*
 * Confirm callback for a card deletion dialog: it closes the dialog, then asks the view model to
 * delete the keyed card it was created for.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.adds.NewCollectionsViewModel
import com.zaldenia.flashcards.data.firebase.CardDat

import kotlin.Pair

internal class DeleteCardAction(
    private val viewModel: NewCollectionsViewModel,
    private val item: Pair<String, CardDat>,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden before the deletion call, so it is already closed whatever
        // deleteEditCard does.
        showDialog.value = false
        viewModel.deleteEditCard(item)
    }
}
