/*
 * Closes the menu, then asks the view model to save an XLS file with the activity. A null activity
 * or view model skips the save.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel

internal class SaveXlsAction(
    private val activity: ComponentActivity?,
    private val viewModel: BlogCollectionViewModel?,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        activity?.let { viewModel?.saveXlsFile(it) }
    }
}
