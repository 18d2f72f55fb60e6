package com.zaldenia.flashcards.main.compose

import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainViewModel

class ModerationTextButton(
    private val viewModel: MainViewModel,
    private val course: MutableMap.MutableEntry<String, CollectionDat>,
    private val showDialogModeration: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Each recomposition builds a new ModerationClickAction, handing it the view model, this
        // course entry and the dialog flag it may toggle.
        TextButton(
            onClick = ModerationClickAction(viewModel, course, showDialogModeration),
            content = EmptyBody
        )
    }

}
