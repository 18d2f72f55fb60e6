package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R

import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainViewModel

class ModerationTextButton(
    private val viewModel: MainViewModel,
    private val course: Map.Entry<String, CollectionDat>,
    private val showDialogModeration: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Each recomposition builds a new RemoveFromPublicationAction, handing it the view model,
        // this course entry and the dialog flag it may toggle.
        TextButton(
            onClick = RemoveFromPublicationAction(viewModel, course, showDialogModeration),
            content = { Text(text = stringResource(id = R.string.remove_from_publication)) }
        )
    }

}
