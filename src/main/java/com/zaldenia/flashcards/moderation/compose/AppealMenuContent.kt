/*
 * Supplies the four items of a dropdown menu for one appeal, given as a pair whose second part
 * holds the appeal data. Each item first sets the shared expanded state to false, which closes the
 * menu. It then hands the same pair to the view model to accept, reject or delete the appeal, or
 * passes the appeal's email to be copied.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.zaldenia.flashcards.data.firebase.AppealDat
import com.zaldenia.flashcards.moderation.ModerationViewModel

/**
 * When the view model is null, a click only closes the menu and no action runs.
 */
internal class AppealMenuContent(
    private val viewModel: ModerationViewModel?,
    private val ap: Pair<String, AppealDat>,
    private val expanded: MutableState<Boolean>
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(scope: ColumnScope) {

        DropdownMenuItem(onClick = {
            expanded.value = false
            viewModel?.acceptAppeal(ap)
        }) {
            Text("Accept")
        }

        DropdownMenuItem(onClick = {
            expanded.value = false
            viewModel?.rejectAppeal(ap)
        }) {
            Text("Reject")
        }

        DropdownMenuItem(onClick = {
            expanded.value = false
            viewModel?.deleteAppeal(ap)
        }) {
            Text("Delete")
        }

        DropdownMenuItem(onClick = {
            expanded.value = false
            viewModel?.copyMail(ap.second.email)
        }) {
            Text("Copy mail")
        }
    }
}
