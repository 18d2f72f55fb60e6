/*
 * Draws one card in a list of public collections: the publisher's avatar, name and publication
 * date, then the title and subtitle with the current search matches highlighted, the card count,
 * and a bottom action bar. The bar pairs a publication menu with a button whose label and icons
 * depend on whether the collection's key is already in colls; the button's click handler is
 * whatever collectionsOrCopyAction returns. Two remembered flags link the menu to a confirmation
 * dialog. showAlertState is handed to PublicationChoiceMenuButton and also read here. Confirming
 * the dialog calls removeFromPublication on the view model, when one is present.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.compose.foundation.Image
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.bloggersCardColor
import com.zaldenia.flashcards.main.ui.theme.silver
import com.zaldenia.flashcards.main.ui.theme.textSearchColor
import com.zaldenia.flashcards.utils.formatDateByUnixTime

/**
 * Holds what one card needs. element pairs the collection's key (first) with its public data
 * (second), and that key is what gets looked up in colls. searchText is a MutableState read during
 * composition, so changing its value recomposes the card with new highlights.
 */
internal class BloggersCollectionItem(
    private val searchText: MutableState<String>,
    private val element: Pair<String, PublicCollectionDat>,
    private val uid: String,
    private val viewModel: MainViewModel?,
    private val lambdaReportOrMsg: (String, Boolean) -> Unit,
    private val colls: Map<String, CollectionDat>,
    private val navController: NavHostController,
) {
    /**
     * Calling the object as a function emits the card into the caller's composition, so it must be
     * invoked from a composable context; all of its UI state lives in remember calls inside it.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Header row: the avatar, then a column with the user name above the formatted
            // publication date.
            Row(
                modifier = Modifier.padding(start = 18.dp, top = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // A 32 dp image clipped with a 16 dp corner radius, half its size, so the avatar
                // shows as a circle. Glide loads the photo, with a holder drawable while loading
                // and an error drawable if loading fails.
                GlideImage(
                    imageModel = { element.second.photo },
                    modifier =
                        Modifier
                            .size(32.dp)
                            .clip(RoundedCornerShape(16.dp)),
                    imageOptions = ImageOptions(contentScale = ContentScale.Crop, contentDescription = ""),
                    loading = { Image(painterResource(R.drawable.ic_holder_image), "") },
                    failure = { Image(painterResource(R.drawable.ic_holder_error_104), "") },
                )
                Column(
                    modifier = Modifier,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = element.second.userName,
                        modifier =
                            Modifier
                                .padding(start = 12.dp),
                        fontWeight = FontWeight.Medium,
                    )
                    // pubDate is passed to formatDateByUnixTime; the same field is compared with
                    // the saved copy's createDate in the button below. The 0.48 alpha dims the
                    // silver text further.
                    Text(
                        text = formatDateByUnixTime(element.second.pubDate),
                        modifier =
                            Modifier
                                .padding(start = 12.dp)
                                .alpha(0.48f),
                        color = silver,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
            // The query keeps only letters, digits and whitespace before it is used as a regex
            val titleRanges =
                Regex(searchText.value.filter { it.isLetterOrDigit() || it.isWhitespace() })
                    .findAll(element.second.title)
                    .map { it.range }
                    .toList()
            // The same filtered pattern runs on the subtitle, and because the filter strips every
            // regex metacharacter, the query matches as literal text, spaces included. Matching is
            // case-sensitive: "cat" finds range 3..5 in "my cat" but nothing in "My Cat". A query
            // made only of symbols filters to an empty pattern, which matches an empty range at
            // each position, so nothing visible is highlighted.
            val subtitleRanges =
                Regex(searchText.value.filter { it.isLetterOrDigit() || it.isWhitespace() })
                    .findAll(element.second.subtitle)
                    .map { it.range }
                    .toList()
            // Styles each match on top of the full title. range.last + 1 turns the inclusive match
            // range into the exclusive end that addStyle takes, so a match at 3..5 styles indexes
            // 3 to 5 by passing end 6.
            val titleText =
                buildAnnotatedString {
                    append(element.second.title)
                    // The check is on the raw query. With an empty query the loop is skipped and
                    // the title stays plain.
                    if (searchText.value.isNotEmpty()) {
                        titleRanges.forEach { range ->
                            addStyle(
                                SpanStyle(
                                    color = textSearchColor,
                                    fontWeight = FontWeight.SemiBold,
                                ),
                                range.first,
                                range.last + 1,
                            )
                        }
                    }
                }
            // Title in 24 sp black; highlighted spans keep that size and change only the color and
            // the weight, to SemiBold.
            Text(
                text = titleText,
                modifier =
                    Modifier
                        .padding(start = 18.dp, top = 10.dp, end = 18.dp),
                color = Color.Black,
                fontSize = 24.sp,
                fontWeight = FontWeight.Medium,
            )
            // Subtitle spans use Medium weight, one step lighter than the title's SemiBold, with
            // the same highlight color.
            val subtitleText =
                buildAnnotatedString {
                    append(element.second.subtitle)
                    if (searchText.value.isNotEmpty()) {
                        subtitleRanges.forEach { range ->
                            addStyle(
                                SpanStyle(
                                    color = textSearchColor,
                                    fontWeight = FontWeight.Medium,
                                ),
                                range.first,
                                range.last + 1,
                            )
                        }
                    }
                }
            Text(
                text = subtitleText,
                modifier =
                    Modifier
                        .padding(start = 18.dp, end = 18.dp, top = 8.dp),
                color = silver,
                fontSize = 16.sp,
                fontWeight = FontWeight.Normal,
            )
            // Card count row. Because the row aligns to Top, the icon's 2 dp top padding lines it
            // up with the 15 sp text.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 12.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_card),
                    contentDescription = "",
                    modifier =
                        Modifier
                            .padding(start = 18.dp, top = 2.dp)
                            .size(18.dp),
                )
                // count fills the format argument of the number_of_cards string resource.
                Text(
                    text = stringResource(R.string.number_of_cards, element.second.count),
                    modifier =
                        Modifier
                            .padding(start = 6.dp),
                    color = Color.Black,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            // A 2 dp divider inset 18 dp on both sides, separating the content from the action
            // bar.
            Divider(
                modifier =
                    Modifier
                        .padding(start = 18.dp, end = 18.dp, bottom = 11.dp),
                thickness = 2.dp,
            )
            // The menu and the button share this one Box, aligned to its start and end. Their
            // equal 15 dp bottom padding keeps them at the same height.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // Remembered here, so each card keeps its own menu and dialog flags; they reset to
                // false when the card leaves composition.
                val showMenu = remember { mutableStateOf(false) }
                val showAlertState = remember { mutableStateOf(false) }
                // Delegating to the same state object lets the dialog below read and write it as a
                // plain var, while PublicationChoiceMenuButton receives the MutableState itself,
                // so both work on one flag.
                var showAlert by showAlertState
                // The publication menu (PublicationChoiceMenuButton): remove from publication for
                // the owner, share, message, Excel and complain.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.CenterStart)
                            .padding(start = 7.dp, bottom = 15.dp),
                ) {
                    // showMenu is only passed in here; nothing else in this card reads it.
                    PublicationChoiceMenuButton(showMenu, element, uid, showAlertState, viewModel, lambdaReportOrMsg)
                }
                // <------------------------- Collection Button START ---------------------->
                // A collection already present in colls opens the Collections tab. Otherwise the tap
                // adds the public collection. The label, arrow/plus icon and icon size all follow the
                // same membership test, so they switch once colls contains the key.
                Button(
                    onClick = collectionsOrCopyAction(colls, element, viewModel, navController),
                    modifier =
                        Modifier
                            .align(Alignment.CenterEnd)
                            .padding(bottom = 15.dp, end = 20.dp),
                    content = {
                        Text(
                            text = stringResource(colls[element.first]?.let { R.string.go_to_collections } ?: R.string.add_to_collections),
                            modifier = Modifier.padding(start = 8.dp),
                        )
                        colls[element.first]?.let { coll ->
                            if (element.second.pubDate > coll.createDate) {
                                // Shown only when the public collection's pubDate is later than
                                // the saved copy's createDate. An equal or older time shows no notification.
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_baseline_notifications_24),
                                    contentDescription = "",
                                    modifier =
                                        Modifier
                                            .padding(end = 8.dp)
                                            .size(20.dp),
                                )
                            }
                        }
                        Icon(
                            painter = if (element.first in colls) painterResource(id = R.drawable.ic_baseline_done_all_24) else rememberVectorPainter(Icons.Default.Add),
                            contentDescription = "",
                            modifier =
                                Modifier
                                    .padding(end = if (element.first in colls) 7.dp else 8.dp)
                                    .size(if (element.first in colls) 14.dp else 18.dp),
                            tint = Color.Black,
                        )
                    },
                    shape = RoundedCornerShape(18.dp),
                    border = BorderStroke(2.dp, Color.Black),
                    colors =
                        ButtonDefaults.buttonColors(
                            backgroundColor = bloggersCardColor,
                            contentColor = Color.Black,
                        ),
                )
                // <------------------------- Collection Button END ---------------------->
                // <------------------------- Collection Alert Dialog START ---------------------->
                if (showAlert) {
                    // onDismissRequest does nothing, so a tap outside the dialog or the back
                    // button leaves it open. Only the two buttons clear showAlert.
                    AlertDialog(
                        onDismissRequest = {},
                        confirmButton = {
                            TextButton(
                                onClick = {
                                    viewModel?.removeFromPublication(element)
                                    showAlert = false
                                },
                            ) {
                                // Delete passes the whole key and data pair to
                                // removeFromPublication, then closes the dialog. With a null
                                // viewModel the call is skipped and only the dialog closes.
                                Text(text = stringResource(R.string.delete))
                            }
                        },
                        modifier = Modifier.fillMaxWidth(),
                        dismissButton = {
                            TextButton(onClick = { showAlert = false }) {
                                // Cancel only clears the flag; nothing is removed.
                                Text(text = stringResource(R.string.cancel))
                            }
                        },
                        title = { Text(text = stringResource(R.string.delete_collection)) },
                        text = { Text(text = stringResource(R.string.do_you_want_to_delete_collection)) },
                    )
                }
                // <------------------------- Collection Alert Dialog END ---------------------->
            }
        }
    }
}
