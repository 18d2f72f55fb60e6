/*
 * Shows a menu button for one public collection. Each item closes the menu before it acts. Sharing
 * and Excel export go to the view model. Messaging and complaining both call reportOrMsg with the
 * publication key, passing false for a message and true for a complaint. Removal only sets a flag
 * that the caller shares.
 */
package com.zaldenia.flashcards.main.compose

import androidx.activity.ComponentActivity
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainViewModel
import kotlin.Pair

@Composable
internal fun PublicationChoiceMenuButton(
    expanded: MutableState<Boolean>,
    element: Pair<String, PublicCollectionDat>,
    uid: String,
    showDialogRemovePublication: MutableState<Boolean>,
    viewModel: MainViewModel?,
    reportOrMsg: ((String, Boolean) -> Unit),
) {
    // expanded is state shared with the caller: this click opens the dropdown, and dismissing it
    // or choosing any item sets it back to false.
    IconButton(onClick = { expanded.value = true }) {
        Icon(
            painterResource(R.drawable.ic_card_menu),
            "",
        )
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Only the author of the publication may remove it
            if (element.second.uid == uid) {
                DropdownMenuItem(
                    onClick = {
                        expanded.value = false
                        showDialogRemovePublication.value = true
                    }
                ) {
                    Text(stringResource(id = R.string.remove_from_publication))
                }
            }
            DropdownMenuItem(
                onClick = {
                    expanded.value = false
                    viewModel?.sharePublicCollection(element)
                }
            ) {
                Text(stringResource(id = R.string.share))
            }
            DropdownMenuItem(
                onClick = {
                    expanded.value = false
                    reportOrMsg(element.first, false)
                }
            ) {
                Text(stringResource(id = R.string.write_message))
            }
            // Read during composition, because LocalContext can't be read inside the onClick
            // lambda; the safe cast yields null when the context isn't a ComponentActivity.
            val activity = (LocalContext.current as? ComponentActivity)
            DropdownMenuItem(
                onClick = {
                    expanded.value = false
                    activity?.let {
                        viewModel?.saveXls(it, element)
                    }
                }
            ) {
                Text(stringResource(id = R.string.download_to_excel_file))
            }
            DropdownMenuItem(
                onClick = {
                    expanded.value = false
                    reportOrMsg(element.first, true)
                }
            ) {
                Text(stringResource(id = R.string.complain))
            }
        }
    }
}
