/*
 * Confirm button of the remove-publication dialog, labelled with the delete string. Clicking it
 * runs RemovePublicationAction with the view model, collection pair and dialog flag that
 * CollectionItemCard passes in.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainViewModel

@Composable
internal fun RemovePublicationButton(
    viewModel: MainViewModel?,
    element: Pair<String, PublicCollectionDat>,
    showRemoveDialog: MutableState<Boolean>
) {
    TextButton(
        onClick = { RemovePublicationAction(viewModel, element, showRemoveDialog) }
    ) {
        Text(stringResource(R.string.delete))
    }
}
