package com.zaldenia.flashcards.main.compose

import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun DialogMessageTrailingIcon(textState: MutableState<String>) {
    // The clear button shows only while there is text, and pressing it empties the field.
    if (getDialogText(textState).count() > 0) {
        IconButton(onClick = { setDialogText(textState, "") }, content = ComposableSingletonsBloggers.lambda5)
    }
}
