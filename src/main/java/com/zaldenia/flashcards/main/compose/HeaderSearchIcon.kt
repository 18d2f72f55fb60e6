/*
 * Chooses the header search icon from the current search text: a search glyph when the text is
 * empty and a clear glyph otherwise, matching the two steps of HeaderSearchClearAction.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import com.zaldenia.flashcards.R

@Composable
fun HeaderSearchIcon(searchText: MutableState<String>) {
    // Reading searchText.value during composition makes the icon recompose whenever the text
    // changes.
    Icon(
        painter = painterResource(
            if (searchText.value.count() == 0) {
                R.drawable.ic_baseline_search_24
            } else {
                R.drawable.ic_baseline_clear_24
            }
        ),
        contentDescription = ""
    )
}
