/*
 * Renders a screen for one public collection: its title and subtitle, a horizontal row of its
 * cards, a bottom bar with a button for the user's own copy, a menu and a message dialog, and a
 * bottom sheet for complaints. GreetingCollection fetches the view model, passes it the collection
 * id, observes its two LiveData values and hands them to BindGreetingCollection. That function
 * wraps PageContent in a modal sheet and calls the view model's destroy when the lifecycle owner
 * is destroyed. The header's report button opens the sheet. PageContent owns the menu and dialog
 * flags. DialogMessage keeps the typed text and an empty-field flag against a 180-character limit.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Card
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
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.livedata.observeAsState
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.ui.theme.ColorRed
import com.zaldenia.flashcards.blogCollection.BlogCollectionEventListener
import com.zaldenia.flashcards.blogCollection.BlogCollectionViewModel
import com.zaldenia.flashcards.main.ui.theme.CardColor
import com.zaldenia.flashcards.main.ui.theme.CardTheme
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.compose.SheetContent
import com.zaldenia.flashcards.main.ui.theme.Silver
import kotlinx.coroutines.launch

@Suppress("FunctionName")
@Composable
fun GreetingCollection(colID: String? = null) {
    // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so each
    // recomposition gets the same object rather than a new one.
    val mod: BlogCollectionViewModel = viewModel()
    // This call is not wrapped in an effect, so it runs on every recomposition of
    // GreetingCollection, not only on the first.
    mod.setColID(colID)
    // observeAsState without an initial value yields null until the LiveData emits, so everything
    // below must accept null collections; the texts fall back to "" meanwhile.
    val publicCol by mod.pubCollection.observeAsState()
    val personalCol by mod.collection.observeAsState()
    BindGreetingCollection(publicCol, personalCol, mod)
}

@Composable
fun BindGreetingCollection(
    pubCollection: PublicCollectionDat? = null,
    collection: CollectionDat? = null,
    viewModel: BlogCollectionViewModel? = null
){
    // The safe cast yields null when the hosting Context does not implement
    // BlogCollectionEventListener, as in the preview; the close button then does nothing.
    val listener = LocalContext.current as? BlogCollectionEventListener
    val coroutineScope = rememberCoroutineScope()
    val sheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Shared between the sheet's content and ComplaintSelectedHandler; opening the sheet from the
    // header resets it to false first, so the sheet always opens on its default content.
    val otherContent = remember { mutableStateOf(false) }
    // rememberUpdatedState keeps the latest owner, and keying the effect on it removes the
    // observer from an old owner before a new one is attached.
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)
    DisposableEffect(lifecycleOwner.value) {
        val lifecycle = lifecycleOwner.value.lifecycle
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                // destroy runs only when the owner's lifecycle reaches ON_DESTROY, not merely when
                // this composable leaves composition.
                viewModel?.destroy()
            }
        }
        lifecycle.addObserver(observer)
        onDispose {
            lifecycle.removeObserver(observer)
        }
    }

    // The sheet starts Hidden and skips the half-expanded stop, so show() moves it straight to
    // fully expanded.
    ModalBottomSheetLayout(
        sheetContent = {
            SheetContent(otherContent.value, 24.dp, ComplaintSelectedHandler(coroutineScope, sheetState, viewModel, otherContent))
        },
        sheetState = sheetState,
        sheetShape = MaterialTheme.shapes.medium
    ) {
        PageContent(
            pubCollection,
            listener,
            collection,
            viewModel
        ) {
            otherContent.value = false
            // show() is a suspend function and must be launched; the scope comes from
            // rememberCoroutineScope and is cancelled when this composition leaves.
            coroutineScope.launch { sheetState.show() }
        }
    }
}

@Composable
private fun PageContent(
    publicCol: PublicCollectionDat? = null,
    listener: BlogCollectionEventListener?,
    personalCol: CollectionDat? = null,
    mod: BlogCollectionViewModel? = null,
    funBtnComplaint: () -> Unit
){
    // Children of the Box stack: the header is pinned to the top, the scrolling column sits below
    // it, and the bottom bar Card is drawn last, so it overlays the scrolling content.
    Box(modifier = Modifier.fillMaxSize()){
        BlogCollectionHeader(listener, funBtnComplaint)

        Column(
            modifier = Modifier
                .padding(top = 62.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The 680dp cap matches the header's width, and the outer column centres this block on
            // wide screens.
            Column(
                modifier = Modifier.widthIn(max = 680.dp),
                horizontalAlignment = Alignment.Start
            ) {

                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 23.dp, top = 10.dp, end = 18.dp),
                    text = publicCol?.title ?: "",
                    color = Color.Black,
                    fontWeight = FontWeight.Medium,
                    fontSize = 24.sp,
                )
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 23.dp, top = 8.dp, end = 18.dp),
                    text = publicCol?.subtitle ?: "",
                    color = Silver,
                    fontWeight = FontWeight.Normal,
                    fontSize = 16.sp,
                )
            }
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp)
            ) {
                item {  }
                if (publicCol != null) {
                    // The cards are turned into a list of pairs and sorted by each pair's first
                    // element. For example, keys 2 and 1 display as 1 then 2, whatever order the
                    // source held.
                    val cards = publicCol.cards.toList().sortedBy { it.first }
                    // ItemsContent(cards) returns a function that is invoked with the
                    // LazyItemScope and the index of the item to draw.
                    items(cards.size) { ItemsContent(cards)(this, it) }
                }
            }
            // A 108dp spacer at the end of the scroll content keeps the last items from staying
            // hidden under the 76dp bottom bar.
            Box(modifier = Modifier.height(108.dp))
        }

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(76.dp)
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(0.dp),
            backgroundColor = CardColor,
            elevation = 9.dp
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                Button(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 18.dp),
                    onClick = { CollectionToggleAction(personalCol, mod)() },
                    shape = RoundedCornerShape(18.dp)
                ) {
                    ButtonLabelContent(personalCol)(this)
                }

                // Whether MoreMenuContent's dropdown is open.
                val isMenu = remember { mutableStateOf(false) }
                // When true, DialogMessage is composed; the flag is handed both to MoreMenuContent
                // and to the dialog so either can change it.
                val onDialogMessage = remember { mutableStateOf(false) }
                if(onDialogMessage.value) {
                    DialogMessage(onDialogMessage, mod)
                }
                // The click only opens the menu; MoreMenuContent is drawn as this button's content
                // and receives isMenu to read and close it.
                IconButton(
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 8.dp),
                    onClick = { isMenu.value = true }
                ) {
                    MoreMenuContent(isMenu, mod, publicCol, onDialogMessage)()
                }
            }
        }
    }

}

@Suppress("FunctionName")
@Composable
fun DialogMessage(onDialogMessage: MutableState<Boolean>, viewModel: BlogCollectionViewModel?) {
    // Both values are remembered inside DialogMessage, so they start fresh, as empty text with no
    // error, each time the dialog re-enters composition.
    val text = remember { mutableStateOf("") }
    val emptyErrText = remember { mutableStateOf(false) }
    // The empty onDismissRequest means tapping outside or pressing back does not close the dialog;
    // only Cancel or the send actions via onDialogMessage can.
    AlertDialog(
        onDismissRequest = { },
        modifier = Modifier.fillMaxWidth(),
        confirmButton = {
            val context = LocalContext.current
            TextButton(
                onClick = {
                    SendMessageAction(180, context, viewModel, onDialogMessage, text, emptyErrText)()
                }
            ) {
                Text(stringResource(id = R.string.ok), color = CardColor)
            }
        },
        dismissButton = {
            TextButton(onClick = { onDialogMessage.value = false }) {
                Text(stringResource(R.string.cancel), color = CardColor)
            }
        },
        title = {
            Text(text = stringResource(R.string.write_message))
        },
        text = {
            val keyboardController = LocalSoftwareKeyboardController.current
            val focusRequester = remember { FocusRequester() }
            val coroutineScope = rememberCoroutineScope()
            val localContext = LocalContext.current
            Column(modifier = Modifier) {
                Text(
                    text = stringResource(R.string.if_you_find_a_bug_and_want_it_fixed)
                )

                val textValue = text.value
                val isError = emptyErrText.value
                OutlinedTextField(
                    value = textValue,
                    onValueChange = { value ->
                        DialogTextChangeAction(180, text, emptyErrText)(value)
                    },
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .fillMaxWidth()
                        .height(142.dp)
                        .padding(top = 18.dp),
                    label = {
                        Text(text = stringResource(R.string.write_message))
                    },
                    trailingIcon = {
                        if (text.value.isNotEmpty()) {
                            // Clearing sets the text to "", which also hides this button, since it
                            // is shown only while text is non-empty.
                            IconButton(onClick = { text.value = "" }) {
                                Icon(Icons.Default.Clear, contentDescription = null)
                            }
                        }
                    },
                    isError = textValue.length > 180 || isError,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                            onDone = {
                                KeyboardSendAction(
                                    180,
                                    localContext,
                                    viewModel,
                                    onDialogMessage,
                                    keyboardController,
                                    text,
                                    emptyErrText
                                )(this)
                            }
                        )
                )
                // Shows "n / 180" normally, and the must-not-be-empty message while the empty flag
                // is set. For example, 200 characters with no empty flag shows "200 / 180" in red,
                // since the length exceeds 180.
                Text(
                    modifier = Modifier
                        .align(Alignment.End),
                    text = if(!isError) "${textValue.length} / 180"
                            else  stringResource(R.string.field_must_not_be_empty),
                    color = if(textValue.length <= 180 && !isError) Color.Black else ColorRed,
                    fontSize = 12.sp
                )

                // The Unit key makes KeyboardFocusEffect run once, when the dialog body first enters
                // composition.
                DisposableEffect(Unit) {
                    // KeyboardFocusEffect receives the focus requester, coroutine scope and
                    // keyboard controller, and runs against this effect's scope.
                    KeyboardFocusEffect(focusRequester, coroutineScope, keyboardController)(this)
                    // The effect registers nothing that needs releasing, so onDispose is empty.
                    onDispose { }
                }
            }
        }
    )
}

/**
 * Declared on BoxScope so the header can use align(Alignment.TopCenter) within PageContent's Box.
 */
@Suppress("FunctionName")
@Composable
fun BoxScope.BlogCollectionHeader(
    eventListener: BlogCollectionEventListener?,
    funBtnComplaint: () -> Unit
) {
    Box(modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
            .fillMaxWidth()
            .height(81.dp)
    ){
        IconButton(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(start = 9.dp, top = 9.dp, end = 11.dp, bottom = 9.dp),
            onClick = { funBtnComplaint() }
        ) {
            Icon(painterResource(R.drawable.ic_baseline_report_24), contentDescription = "")
        }
        IconButton(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 9.dp),
            onClick = { eventListener?.actFinish() }
        ) {
            Icon(painterResource(R.drawable.ic_baseline_close_24), contentDescription = "")
        }

    }
}

@Preview(showBackground = false)
@Suppress("FunctionName")
@Composable
fun DefaultPreview6() {
    CardTheme(false) {
        // GreetingCollection is called with a null colID, and the preview's Context is not a
        // BlogCollectionEventListener, so the close button has no effect here.
        GreetingCollection()
    }
}
