package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource

import com.zaldenia.flashcards.R

@Composable
fun DismissModerationButton(showDialogModeration: MutableState<Boolean>) {
    // Cancel makes the same setModerationDialogVisible(false) call that
    // RemoveFromPublicationAction makes before acting.
    TextButton(onClick = { setModerationDialogVisible(showDialogModeration, false) }) {
        Text(stringResource(id = R.string.btn_cancel))
    }
}
