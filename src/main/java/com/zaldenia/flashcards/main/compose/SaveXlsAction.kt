/*
 * Menu handler that always closes the dropdown, then calls saveXlsTheir with the course only when
 * both an activity and a view model are present. Otherwise the click only collapses the menu.
 */
package com.zaldenia.flashcards.main.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.MainViewModel

internal class SaveXlsAction(
    private val activity: ComponentActivity?,
    private val viewModel: MainViewModel?,
    private val course: Map.Entry<String, CollectionDat>,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        if (activity != null) {
            viewModel?.saveXlsTheir(activity, course)
        }

    }
}
