/*
 * Builds the per-index item lambda for a lazy list of public collections: each call picks
 * items[index] and draws a clickable card with title, subtitle, author, tags and an action row.
 * Tapping the card hands the pair to eventListener.openCollectionScreen. The main button adds the
 * collection through viewModel or navigates to "collections", depending on whether colls already
 * holds its id. For the owner, a delete button opens a confirmation dialog whose two buttons share
 * one per-card MutableState flag with it.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.bloggersAccentColor
import com.zaldenia.flashcards.main.ui.theme.bloggersBackground
import com.zaldenia.flashcards.main.ui.theme.bloggersButtonText
import com.zaldenia.flashcards.main.ui.theme.bloggersCardColor

/**
 * The index passed in must lie within items, or items[index] throws. The opt-in is needed for
 * Card's onClick overload.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun CollectionItemCard(
    items: List<Pair<String, PublicCollectionDat>>,
    eventListener: MainEventListener?,
    searchText: MutableState<String>,
    uid: String?,
    viewModel: MainViewModel?,
    lambdaReportOrMsg: (String, String) -> Unit,
    colls: Map<String, CollectionDat>,
    navController: NavHostController
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val element = items[index]
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 15.dp, top = 4.dp, end = 15.dp, bottom = 6.dp),
        shape = RoundedCornerShape(9.dp),
        backgroundColor = bloggersCardColor,
        elevation = 7.dp,
        onClick = {
            eventListener?.openCollectionScreen(element)
        }
    ) {
        // The flag is remembered inside each card, so every card opens and closes its own dialog,
        // and an item leaving composition starts again at false.
        val showDialogRemovePublication = remember { mutableStateOf(false) }
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // A null title or subtitle falls back to an empty string, so the boxes always get
            // text.
            TitleBox(
                title = element.second.title ?: ""
            )

            SubtitleBox(
                subtitle = element.second.subtitle ?: ""
            )

            // The user's own collections show an empty author email with the accent tint instead
            // of the stored author; a null uid matches only a null userID.
            if (uid == element.second.userID) {
                AuthorBox(
                    authorEmail = "",
                    tint = bloggersAccentColor
                )
            } else {
                AuthorBox(
                    authorEmail = element.second.author ?: ""
                )
            }

            // A null tag list becomes an empty list; the shared search text is passed through to
            // TagsBox.
            TagsBox(
                modifier = Modifier.fillMaxWidth(),
                tags = element.second.tags ?: listOf(),
                searchText = searchText
            )

            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .padding(start = 4.dp, end = 4.dp, top = 4.dp)
            )

            Spacer(
                modifier = Modifier.height(4.dp)
            )

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Only the owner sees the delete button, and it removes nothing itself: it only
                // raises the dialog flag.
                if (uid == element.second.userID) {
                    OutlinedButton(
                        modifier = Modifier.padding(horizontal = 1.dp),
                        border = BorderStroke(
                            width = 1.2.dp,
                            brush = Brush.linearGradient(
                                colors = listOf(bloggersButtonText, bloggersButtonText),
                            )
                        ),
                        colors = ButtonDefaults.outlinedButtonColors(
                            backgroundColor = bloggersBackground
                        ),
                        onClick = {
                            showDialogRemovePublication.value = true
                        }
                    ) {
                        Text(text = stringResource(R.string.delete))
                    }
                }
                // Uses the same colls lookup as CollectionButtonContent, so label and action stay
                // in step: with no entry the collection is added, otherwise the app navigates to
                // "collections". A null viewModel turns the add branch into nothing.
                Button(
                    modifier = Modifier.padding(start = 1.dp, end = 3.dp),
                    onClick = {
                        if (colls[element.first] == null) {
                            viewModel?.addToCollections(element)
                        } else {
                            navController.navigate("collections")
                        }
                    }
                ) {
                    CollectionButtonContent(colls, element)
                }
                // Both dialog buttons clear this flag, which drops the dialog on the next
                // recomposition.
                if (showDialogRemovePublication.value) {
                    // onDismissRequest does nothing, so tapping outside or pressing back leaves
                    // the dialog open; only its buttons close it.
                    AlertDialog(
                        onDismissRequest = { EmptyAction() },
                        confirmButton = {
                            RemovePublicationButton(viewModel, element, showDialogRemovePublication)
                        },
                        dismissButton = {
                            RemoveDialogCancelButton(showDialogRemovePublication)
                        }
                    )
                }
            }
        }
    }
}
