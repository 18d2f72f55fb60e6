/*
 * Shows the list of public collections as a screen where the user can search them, open one, or
 * file a report or message about it. Bloggers observes the view model's LiveData and picks either
 * the search results or the full list. BindBloggers lays out a modal bottom sheet, the list, a
 * header and an optional message dialog. The state objects for search mode, search text, chosen
 * collection id, dialog visibility and sheet content are created in the outer composables and
 * passed down. This lets the header, list, sheet and dialog drive each other without a shared
 * holder class.
 */
package com.zaldenia.flashcards.main.compose

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.ui.theme.colorRed
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.Statuses
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.CardTheme
import com.zaldenia.flashcards.main.ui.theme.bloggersCardColor
import com.zaldenia.flashcards.main.ui.theme.textSearchColor
import kotlinx.coroutines.launch

/**
 * Entry composable that turns the view model's LiveData into Compose state and hands one chosen
 * map plus the search flag to BindBloggers.
 */
@Composable
fun Bloggers(
    eventListener: MainEventListener? = null,
    navController: NavHostController,
    viewModel: MainViewModel
) {
    // Each observeAsState gets an initial value so the first composition has an empty map, or a
    // null uid, before the LiveData has emitted.
    val pubCollections by viewModel.pubCollections.observeAsState(emptyMap())
    val colls by viewModel.colls.observeAsState(emptyMap())
    val uid by viewModel.uid.observeAsState(null)
    val searchPubCollections by viewModel.searchPubCollections.observeAsState(emptyMap())
    // Held here and passed to the header, which flips it; flipping it recomposes this function and
    // swaps which map is shown.
    val searchOn = remember { mutableStateOf(false) }
    // The loader flag is true only outside search mode with an empty full list. For example, a
    // search with no hits shows the empty placeholder without a spinner.
    BindBloggers(
        eventListener,
        navController,
        (if (searchOn.value) searchPubCollections else pubCollections)!!,
        colls,
        uid,
        viewModel,
        searchOn,
        !searchOn.value && pubCollections.values.isEmpty()
    )
}

/**
 * Stateful layout for the screen. It creates the sheet and dialog state and wires the handler that
 * the list calls on report or message taps into them. Every parameter but navController has a
 * default, so the preview can call it bare.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BindBloggers(
    eventListener: MainEventListener? = null,
    navController: NavHostController,
    pubCollections: Map<String, PublicCollectionDat> = emptyMap(),
    colls: Map<String, CollectionDat> = emptyMap(),
    uid: String? = null,
    viewModel: MainViewModel? = null,
    searchOn: MutableState<Boolean> = mutableStateOf(false),
    onLoader: Boolean = true
) {
    // Gives a BoxWithConstraintsScope, which HeaderBloggers and Collections need as their receiver
    // so they can use align.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(NavigationItem.Bloggers.backgroundColor)
    ) {
        val coroutineScope = rememberCoroutineScope()
        // With skipHalfExpanded the sheet moves straight between hidden and fully expanded.
        val sheetState =
            rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                skipHalfExpanded = true
            )
        // Drives only the dimming of the background box. It is toggled by the tap area in the
        // sheet and is not passed to the report handler.
        var sheetShown by remember { mutableStateOf(false) }
        // Id of the collection last picked for a report or message, read by the sheet content and
        // the dialog; it stays empty until the handler sets it.
        val remarkCollectionId = remember { mutableStateOf("") }
        // True shows DialogMessage, which sets it back to false when a message is sent or when OK
        // is pressed.
        val onDialogMessage = remember { mutableStateOf(false) }
        // true swaps the complaint list for the free-text form in the sheet.
        val otherContent = remember { mutableStateOf(false) }
        ModalBottomSheetLayout(
            sheetShape = MaterialTheme.shapes.medium,
            sheetState = sheetState,
            sheetContent = {
                BindBloggersSheetContent(otherContent, coroutineScope, sheetState, viewModel, remarkCollectionId).invoke(this)
                Box(
                    modifier = Modifier
                        .padding(bottom = 101.dp)
                        .widthIn(max = 680.dp)
                        .fillMaxWidth()
                        .defaultMinSize(minHeight = 8.dp)
                        .clickable(indication = null, interactionSource = remember {
                            MutableInteractionSource()
                        }, onClick = {
                            sheetShown = if (sheetShown) {
                                coroutineScope.launch { sheetState.hide() }
                                false
                            } else {
                                coroutineScope.launch { sheetState.show() }
                                true
                            }
                        })
                )
            },
        ) {
            // Created inside the sheet layout's content so the header, which writes it, and the
            // list, which passes it to each item, share one instance.
            val searchText = remember { mutableStateOf("") }
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Full-size backdrop that drops to 0.69 alpha while sheetShown is true.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            color = if (sheetShown) NavigationItem.Bloggers.backgroundColor.copy(
                                alpha = 0.69f
                            ) else NavigationItem.Bloggers.backgroundColor,
                            shape = RectangleShape
                        )
                )
                // The callback stores the collection id; true opens the complaint sheet, false the
                // message dialog.
                this@BoxWithConstraints.Collections(
                    pubCollections = pubCollections,
                    colls = colls,
                    navController = navController,
                    eventListener = eventListener,
                    uid = uid,
                    viewModel = viewModel,
                    searchText = searchText,
                    onLoader = onLoader,
                    lambdaReportOrMsg = BindBloggersReportOrMessageHandler(
                        coroutineScope,
                        onDialogMessage,
                        sheetState,
                        remarkCollectionId,
                        otherContent
                    )::invoke
                )
            }
            // Called with the outer BoxWithConstraints as its receiver. It comes after the list in
            // this content, and the list's 78dp top padding leaves room for this 81dp-high header.
            HeaderBloggers(
                navController = navController,
                viewModel = viewModel,
                searchOn = searchOn,
                searchText = searchText
            )
        }
        // Composed outside the sheet layout, and only while the flag is true; it reads the id held
        // at that moment.
        if (onDialogMessage.value)
            DialogMessage(
                remarkCollectionID = remarkCollectionId.value,
                onDialogMessage = onDialogMessage,
                viewModel = viewModel
            )
    }
}

/**
 * Message form limited to 180 characters. The Send button and the keyboard's Done action check the
 * text by the same rules: too long shows a toast and keeps the dialog open, and empty sets an
 * error. Any other text is passed to onSendMessage, after which a toast is shown and the dialog
 * closes. With a null viewModel nothing is sent, but the toast and closing still happen.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun DialogMessage(
    remarkCollectionID: String,
    onDialogMessage: MutableState<Boolean>,
    viewModel: MainViewModel?
) {
    // Longer text can still be typed; it is only flagged. For example, 181 characters turns the
    // field to the error state and the counter red.
    val maxCountChars = 180
    var text by remember { mutableStateOf("") }
    // Set only by an empty submit, and cleared by any edit that keeps the text within the limit.
    var emptyErrText by remember { mutableStateOf(false) }
    // The dismiss request does nothing, so tapping outside or pressing back leaves the dialog
    // open; only its two buttons close it.
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            val context = LocalContext.current
            TextButton(onClick = {
                when {
                    // Length is checked before emptiness, so a too-long text never reaches the
                    // empty-text branch.
                    text.length > maxCountChars -> {
                        Toast.makeText(context, R.string.too_long_text, Toast.LENGTH_SHORT)
                            .show()
                    }
                    text.isEmpty() -> {
                        emptyErrText = true
                    }
                    else -> {
                        emptyErrText = false
                        viewModel?.onSendMessage(
                            remarkCollectionID,
                            text
                        )
                        // The toast follows the onSendMessage call directly; it does not wait for
                        // any result from it.
                        Toast.makeText(context, R.string.message_sent, Toast.LENGTH_SHORT).show()
                        onDialogMessage.value = false
                    }
                }
            }) { Text(text = "Send") }
        },
        modifier = Modifier.fillMaxWidth(),
        dismissButton = {
            TextButton(onClick = { onDialogMessage.value = false }) {
                // Closes without sending. The typed text lives in remembered state, so it is gone
                // the next time the dialog opens.
                Text(text = "OK")
            }
        },
        title = { Text(text = "") },
        text = {
            val keyboard = LocalSoftwareKeyboardController.current
            val focusRequester = remember { FocusRequester() }
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = stringResource(id = R.string.if_you_find_a_bug_and_want_it_fixed))
                OutlinedTextField(
                    value = text,
                    onValueChange = {
                        text = it
                        if (it.length <= maxCountChars) emptyErrText = false
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth()
                        .height(142.dp)
                        .padding(
                            top = 18.dp
                        ),
                    label = { Text(text = "") },
                    trailingIcon = {
                        if (text.isNotEmpty())
                            IconButton(onClick = { text = "" }) {
                                // The clear button appears only while the field has text, and
                                // tapping it empties the field.
                                Icon(
                                    imageVector = Icons.Filled.Close,
                                    contentDescription = "",
                                    tint = textSearchColor
                                )
                            }
                    },
                    isError = text.length > maxCountChars || emptyErrText,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        when {
                            // Same checks as the Send button, except that a successful send also
                            // hides the software keyboard before the dialog closes.
                            text.length > maxCountChars -> {
                                Toast.makeText(
                                    context,
                                    R.string.too_long_text,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            text.isEmpty() -> {
                                emptyErrText = true
                            }
                            else -> {
                                emptyErrText = false
                                viewModel?.onSendMessage(
                                    remarkCollectionID,
                                    text
                                )
                                keyboard?.hide()
                                Toast.makeText(context, R.string.message_sent, Toast.LENGTH_SHORT).show()
                                onDialogMessage.value = false
                            }
                        }
                    }),
                )
                // Shows a counter such as "42 / 180" in black. It turns red past the limit, and
                // after an empty submit it shows the empty-field message in red instead.
                Text(
                    text = if (!emptyErrText) "${text.length} / $maxCountChars"
                    else stringResource(id = R.string.field_must_not_be_empty),
                    modifier = Modifier.align(Alignment.End),
                    color = if (!emptyErrText && text.length <= maxCountChars) Color.Black
                    else colorRed,
                    fontSize = 12.sp,
                )
                // Keyed on Unit, so it runs once when the dialog body enters composition: it
                // focuses the field and raises the keyboard. On disposal it releases focus and
                // hides the keyboard.
                DisposableEffect(Unit) {
                    focusRequester.requestFocus()
                    keyboard?.show()
                    onDispose {
                        coroutineScope.launch { if (focusRequester.captureFocus()) focusRequester.freeFocus() }
                        focusRequester.freeFocus()
                        keyboard?.hide()
                    }
                }
            }
        }
    )
}

/**
 * Top bar with a back arrow and either a search icon or a search field, depending on searchOn. The
 * search text is mirrored into the view model on each change.
 */
@Composable
fun BoxWithConstraintsScope.HeaderBloggers(
    navController: NavHostController,
    viewModel: MainViewModel?,
    searchOn: MutableState<Boolean>,
    searchText: MutableState<String>
) {
    val focusRequester = remember { FocusRequester() }
    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
            .fillMaxWidth()
            .height(81.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Outside search mode only the icon is shown. Tapping it sets searchOn, which also makes
        // Bloggers switch to the search results.
        if (!searchOn.value) {
            IconButton(
                onClick = { searchOn.value = true },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(
                        start = 9.dp,
                        top = 9.dp,
                        end = 11.dp,
                        bottom = 9.dp
                    )
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_baseline_search_24),
                    contentDescription = "",
                    modifier = Modifier.size(25.dp),
                    tint = textSearchColor
                )
            }
        } else {
            // Each edit stores the text and calls textSearch with it. Results come back through
            // the view model's search LiveData rather than from this call.
            OutlinedTextField(
                value = searchText.value,
                onValueChange = {
                    searchText.value = it
                    viewModel?.textSearch(searchText.value)
                },
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .align(Alignment.CenterEnd)
                    .fillMaxWidth()
                    .padding(
                        start = 64.dp,
                        top = 3.dp,
                        end = 22.dp,
                        bottom = 9.dp
                    ),
                label = { Text(text = "") },
                trailingIcon = {
                    IconButton(onClick = {
                        if (searchText.value.isNotEmpty()) searchText.value = ""
                        else searchOn.value = false
                        viewModel?.textSearch(searchText.value)
                    }) {
                        // The icon hints what the next tap does. Close shows while there is text,
                        // and a tap clears it; Clear shows when the field is empty, and a tap
                        // leaves search mode. Both taps then send the current, now empty, text to
                        // textSearch.
                        Icon(
                            imageVector = when {
                                searchText.value.isNotEmpty() -> Icons.Filled.Close
                                else -> Icons.Filled.Clear
                            },
                            contentDescription = "",
                            tint = textSearchColor,
                        )
                    }
                },
                shape = RoundedCornerShape(16.dp),
            )
            // Lives in the search-mode branch, so it leaves composition when search turns off. It
            // runs again, focusing the field, each time search mode is turned back on.
            DisposableEffect(Unit) {
                focusRequester.requestFocus()
                onDispose { }
            }
        }
        // In search mode the arrow only leaves search; otherwise it navigates up. Either way the
        // search text is reset to empty.
        IconButton(
            onClick = {
                if (searchOn.value) searchOn.value = false
                else navController.navigateUp()
                searchText.value = ""
            },
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 9.dp)
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_back_arrow),
                contentDescription = "",
                modifier = Modifier.size(26.dp),
                tint = textSearchColor
            )
        }
    }
}

/**
 * Lists only collections whose status equals the admin-verified status. When none qualify, it
 * shows a faded placeholder and, if onLoader is set, a spinner. Each card passes lambdaReportOrMsg
 * down to the item, so the item can reach the sheet or dialog.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun BoxWithConstraintsScope.Collections(
    pubCollections: Map<String, PublicCollectionDat>,
    colls: Map<String, CollectionDat> = emptyMap(),
    navController: NavHostController,
    eventListener: MainEventListener?,
    uid: String?,
    viewModel: MainViewModel? = null,
    searchText: MutableState<String>,
    onLoader: Boolean = true,
    lambdaReportOrMsg: (String, Boolean) -> Unit,
) {
    // Only collections verified by an admin are listed
    val pubColl: MutableMap<String, PublicCollectionDat> = mutableMapOf()
    // This copy only decides whether the list is empty; the list below filters the map again.
    pubCollections.entries.forEach {
        if (it.value.status == Statuses.VERIFIED_ADMIN.status) pubColl[it.key] = it.value
    }

    // This also covers a non-empty map with no verified entries. For example, three unverified
    // collections give this placeholder, and since Bloggers computed onLoader from the unfiltered
    // map, no spinner shows.
    if (pubColl.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_box_2_2_1),
                contentDescription = "",
                modifier = Modifier
                    .size(72.dp)
                    .align(Alignment.Center),
                alpha = 0.26f
            )
            if (onLoader)
                // Drawn over the placeholder icon and raised 30dp so the two do not sit exactly
                // centred on each other.
                CircularProgressIndicator(
                    modifier = Modifier
                        .width(98.dp)
                        .align(Alignment.Center)
                        .offset(
                            y = (-30).dp
                        ),
                    color = textSearchColor.copy(alpha = 0.64f),
                    strokeWidth = 5.dp
                )
        }
        return
    }

    // The 78dp top padding starts the list below the header, and the 58dp bottom padding keeps the
    // last card clear of the screen bottom.
    LazyColumn(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
            .fillMaxWidth()
            .padding(
                top = 78.dp,
                bottom = 58.dp
            ),
        content = {
            val localPubCollection = pubCollections.filter {
                // Same filter as above. toList turns the map into key and value pairs, in the
                // map's iteration order, for items.
                it.value.status == Statuses.VERIFIED_ADMIN.status
            }.toList()
            // A tap on the card opens the public collection; its buttons copy, share, report or
            // message.
            items(localPubCollection) { element ->
                Card(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, top = 4.dp, end = 15.dp, bottom = 6.dp),
                    shape = RoundedCornerShape(9.dp),
                    backgroundColor = bloggersCardColor,
                    elevation = 7.dp,
                    onClick = ShowBloggersCollectionsAction(eventListener, element)::invoke
                ) {
                    // BloggersCollectionItem returns a composable function that is called right
                    // away; a null uid is passed as an empty string.
                    BloggersCollectionItem(searchText, element, uid ?: "", viewModel, lambdaReportOrMsg, colls, navController)()
                }
            }
        }
    )
}

/**
 * Preview with all defaults. The maps are empty and onLoader is true, so it renders the
 * placeholder with the spinner and has no view model.
 */
@Composable
@Preview
private fun DefaultPreviewBloggers() {
    val navController = rememberNavController()
    CardTheme {
        BindBloggers(navController = navController)
    }
}
