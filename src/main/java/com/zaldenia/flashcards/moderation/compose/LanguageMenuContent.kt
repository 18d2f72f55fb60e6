/*
 * Builds dropdown menu items from an observed list of locales paired with numbers, one item per
 * locale, each labelled with that locale's display language. Picking an item closes the menu
 * through the shared expanded state. It then reports the element and the chosen locale to the view
 * model, and after that asks the view model to clear the language list.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.moderation.ModerationViewModel
import java.util.Locale

internal class LanguageMenuContent(
    private val languagesList : State<List<Pair<Locale, Float>>?>,
    private val viewModel: ModerationViewModel?,
    private val element : Pair<String, PublicCollectionDat>,
    private val expanded : MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        // While the list value is null, the menu shows no items; the number paired with each
        // locale is not read here.
        languagesList.value?.forEach { item ->
            val locale = item.first
            DropdownMenuItem(onClick = {
                expanded.value = false
                viewModel?.selectedLanguage(element, locale)
                viewModel?.clearLanguagesList()
            }) {
                Text(text = locale.displayLanguage,
                    modifier = Modifier.padding(start = 16.dp))
            }
        }
    }
}
