/*
 * Builds the Compose screen for creating or editing a card collection. Greeting gets the
 * NewCollectionsViewModel, tells it which collection to use, observes its LiveData and hands plain
 * values to BindGreeting. BindGreeting lays out a header with save and back, the title and
 * subtitle fields with counters, a horizontal row of cards and a bottom bar with add and menu
 * buttons. Edits go to the view model through its setters, and the fields show whatever the view
 * model sends back. Results from the card editor and the document picker go to updateCard and
 * readExcelFile, and the host context, cast to NewCollectionsEventListener, builds intents and
 * finishes the screen.
 */
package com.zaldenia.flashcards.adds.compose

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.NewCollectionsEventListener
import com.zaldenia.flashcards.adds.NewCollectionsViewModel
import com.zaldenia.flashcards.adds.ui.theme.CardTheme
import com.zaldenia.flashcards.adds.ui.theme.colorLightGreen
import com.zaldenia.flashcards.adds.ui.theme.colorRed
import com.zaldenia.flashcards.data.firebase.CardDat
import kotlinx.coroutines.launch

/**
 * Entry composable: setIdCollection runs inside apply on every recomposition, not once, because
 * viewModel() returns the same instance from its owner each time. Each observed LiveData starts
 * from the given initial value until it first emits, and any new emission recomposes this function
 * and passes fresh values down.
 */
@Composable
fun Greeting(idEdit: String, editPubCollection: Boolean){

    val viewModel = viewModel<NewCollectionsViewModel>().apply {setIdCollection(idEdit,editPubCollection)}

    val title = viewModel.title.observeAsState(initial = "")
    val subtitle = viewModel.subtitle.observeAsState(initial = "")
    val cards = viewModel.cards.observeAsState(initial = emptyMap())
    val changUI = viewModel.changUI.observeAsState(initial = false)
    val scrollToEnd = viewModel.scrollToEnd.observeAsState(initial = false)
    val education = viewModel.education.observeAsState(initial = false)


    BindGreeting(
        idEdit,
        viewModel,
        title.value,
        subtitle.value,
        cards.value,
        changUI.value,
        scrollToEnd.value,
        education.value
    )
}

/**
 * Every parameter except idEdit has a default, and every view model call is null-safe, so the
 * preview can render this with no view model at all.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BindGreeting(
    idEdit: String,
    viewModel: NewCollectionsViewModel? = null,
    title: String = "",
    subtitle: String = "",
    cards:  Map<String, CardDat> = emptyMap(),
    changeUI: Boolean = false,
    scrollEnd: Boolean = false,
    education: Boolean = false
    ){

    // Null when the context does not implement the listener, as in a preview. Back, finishing
    // after a save, adding a card and the card items themselves then do nothing or are not drawn.
    val possibleEvent = LocalContext.current as? NewCollectionsEventListener
    val keyboardController = LocalSoftwareKeyboardController.current

    val titleText = remember {
        mutableStateOf("")
    }
    val subtitleText = remember {
        mutableStateOf("")
    }

    // Set only by the save button and cleared by any edit of the matching field, so the
    // empty-field message lasts until the user types.
    val emptyErrTitle = remember {
        mutableStateOf(false)
    }

    val emptyErrSubtitle = remember {
        mutableStateOf(false)
    }

    val onDialogCardsEmpty = remember {
        mutableStateOf(false)
    }

    val onDialogEducation = remember {
        mutableStateOf(false)
    }

    // These states are overwritten from the parameters on every recomposition. A keystroke that
    // the field handler rejects never reaches the view model, so the field snaps back to the old
    // text.
    titleText.value = title
    subtitleText.value = subtitle

    val context = LocalContext.current

    // Shared by the add button and each card's edit button. Only RESULT_OK refreshes the cards; a
    // cancelled editor changes nothing.
    val startForResultNewEditCard =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel?.updateCard()
            }
        }

    // OpenDocument returns the chosen Uri, or null if the user cancels, and that value goes to
    // readExcelFile unchanged.
    val startForResultExcelPatch = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.OpenDocument()
    ) {
        viewModel?.readExcelFile(it)
    }

    // Two-step import: an activity started from the menu must first return RESULT_OK. Only then
    // does the picker open, filtered to the .xls and .xlsx MIME types.
    val startForResultUploadExcel = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult())  {
        if(it.resultCode == Activity.RESULT_OK){
            startForResultExcelPatch.launch(
                arrayOf("application/vnd.ms-excel","application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")
            )
        }
    }
    Box(
        modifier = Modifier.fillMaxSize()
    ){
        // Save flow, traced: an empty title with subtitle "abc" and three cards sets
        // emptyErrTitle, then fails the final non-empty check, so nothing is saved. With no cards
        // the empty-cards dialog shows instead, whatever the text. When education is true the
        // education dialog replaces saving. Text over 70 or 140 characters only shows the toast.
        HeaderNewCollections(
            eventListener = possibleEvent,
            idEdit = idEdit
        ){
            if (titleText.value.isEmpty()) {emptyErrTitle.value = true}
            if (subtitleText.value.isEmpty()) {emptyErrSubtitle.value = true}
            if(titleText.value.length<= 70 && subtitleText.value.length<= 140 ) {
                if (cards.isEmpty()) {onDialogCardsEmpty.value = true
                } else if(education){onDialogEducation.value = true
                } else {
                    if (titleText.value.isNotEmpty() && subtitleText.value.isNotEmpty()) {
                        viewModel?.saveCollection()
                        possibleEvent?.actFinish()
                    }
                }
            } else {Toast.makeText(context,context.getString(R.string.too_long_text),Toast.LENGTH_SHORT).show() }
        }

        val focusManager = LocalFocusManager.current

        // Both dialogs only inform the user. Tapping OK or outside just clears their flag.
        if (onDialogCardsEmpty.value) {
            AlertDialog(
                onDismissRequest = { onDialogCardsEmpty.value = false },
                confirmButton = {
                    TextButton(onClick = { onDialogCardsEmpty.value = false }, content = OkLabel)
                },
                modifier = Modifier.fillMaxWidth(),
                title = CardsEmptyTitle,
                text = CardsEmptyText
            )
        }

        if (onDialogEducation.value) {
            AlertDialog(
                onDismissRequest = { onDialogEducation.value = false },
                confirmButton = {
                    TextButton(onClick = { onDialogEducation.value = false }, content = OkLabel)
                },
                modifier = Modifier.fillMaxWidth(),
                title = EducationTitle,
                text = EducationText
            )
        }

        // The top padding keeps this column clear of the 81dp header drawn earlier in the same
        // Box.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 83.dp)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(
                modifier = Modifier.widthIn(max = 680.dp)
            ) {
                // The limit check compares the current length, not the new one. From 69
                // characters, a 10-character paste is accepted and gives 79, so isError and the
                // save check also handle text over 70.
                OutlinedTextField(
                    value = titleText.value,
                    onValueChange = {
                        // Once the limit is reached only deletions are accepted
                        if (titleText.value.length < 70) {
                            viewModel?.setTitle(it)
                        } else if (it.length < titleText.value.length) {
                            viewModel?.setTitle(it)
                        }
                        emptyErrTitle.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, end = 18.dp),
                    label = TitleLabel,
                    trailingIcon = {
                        if (titleText.value.isNotEmpty()) {
                            IconButton(onClick = { viewModel?.setTitle("") }, content = ClearIcon)
                        }
                    },
                    isError = titleText.value.length > 70 || emptyErrTitle.value,
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true
                )
                // Shows "n / 70" or the empty-field message. It turns red for an empty-field error
                // or for text over 70.
                Text(
                    text = if (!emptyErrTitle.value) "${titleText.value.length} / 70"
                    else stringResource(id = R.string.field_must_not_be_empty),
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 18.dp),
                    color = if (!emptyErrTitle.value && titleText.value.length <= 70) Color.Black else colorRed,
                    fontSize = 12.sp
                )
                // Same rules as the title field, with a limit of 140: the length check uses the
                // old text, so a paste can go past 140.
                OutlinedTextField(
                    value = subtitleText.value,
                    onValueChange = {
                        // Once the limit is reached only deletions are accepted
                        if (subtitleText.value.length < 140) {
                            viewModel?.setSubtitle(it)
                        } else if (it.length < subtitleText.value.length) {
                            viewModel?.setSubtitle(it)
                        }
                        emptyErrSubtitle.value = false
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 7.dp, end = 18.dp),
                    label = SubtitleLabel,
                    trailingIcon = {
                        if (subtitleText.value.isNotEmpty()) {
                            IconButton(onClick = { viewModel?.setSubtitle("") }, content = ClearIcon)
                        }
                    },
                    isError = subtitleText.value.length > 140 || emptyErrSubtitle.value,
                    keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }),
                    singleLine = true
                )
                Text(
                    text = if (!emptyErrSubtitle.value) "${subtitleText.value.length} / 140"
                    else stringResource(id = R.string.field_must_not_be_empty),
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(end = 18.dp),
                    color = if (!emptyErrSubtitle.value && subtitleText.value.length <= 140) Color.Black else colorRed,
                    fontSize = 12.sp
                )
            }

            val listState = rememberLazyListState()
            val scope = rememberCoroutineScope()

            // The row holds LeadingSpace at index 0 and the cards after it, so cards.size is the
            // last card: with 3 cards, indices run 0 to 3. LaunchedEffect(Unit) runs once while
            // this branch stays composed. scrollOffEnd is called right after the scroll is
            // launched, without waiting for the animation.
            if (scrollEnd) {
                LaunchedEffect(Unit) {
                    scope.launch {
                        listState.animateScrollToItem(cards.size)
                    }
                    viewModel?.scrollOffEnd()
                }
            }

            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 23.dp),
                state = listState
            ) {
                item(content = LeadingSpace)
                // Sorting by creation date gives a stable order that does not depend on the map's
                // iteration order, and puts new or imported cards last, where scrollToEnd goes.
                val list = cards.toList().sortedWith(DateCreatedComparator())
                // The lambda given to ItemKeyLambda takes the pair's first element, the map key,
                // as the item key. Items emit no content when possibleEvent is null.
                items(list.size, ItemKeyLambda({ it: Any? -> (it as Pair<*, *>).first!! }, list), ItemContentTypeLambda(list)) { index ->
                    if (possibleEvent != null) with(CollectionItemContent(list, possibleEvent, startForResultNewEditCard)) { Content(index) }
                }
            }
            // Bottom spacer taller than the 76dp bottom bar, so the last content can scroll out
            // from under it.
            Box(modifier = Modifier.height(108.dp))
        }

        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(76.dp)
                .align(Alignment.BottomCenter),
            shape = RoundedCornerShape(0.dp),
            backgroundColor = colorLightGreen,
            elevation = 9.dp
        ) {
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                // Focus is cleared first so the keyboard closes before the editor opens. Passing
                // null asks for a new card, and a null intent launches nothing.
                Button(
                    onClick = {
                        focusManager.clearFocus()
                        possibleEvent?.createIntentAddCardActivity(null)?.let {
                            startForResultNewEditCard.launch(it)
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 18.dp),
                    shape = RoundedCornerShape(18.dp),
                    content = AddCardLabel
                )

                val showMenu = remember {
                    mutableStateOf(false)
                }
                // Without a view model (preview) a local state stands in
                val autoShowMenu = viewModel?.autoShowMenu?.observeAsState(false)
                    ?: remember { mutableStateOf(false) }

                // Keyed on the value, so the menu opens each time autoShowMenu turns true. Turning
                // it false does not close the menu, and opening it again needs a false then a
                // true.
                LaunchedEffect(autoShowMenu.value) {
                    if (autoShowMenu.value) {
                        showMenu.value = true
                    }
                }

                IconButton(
                    onClick = { showMenu.value = true },
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 8.dp)
                ) {
                    // The menu receives the upload launcher, which starts the two-step spreadsheet
                    // import above.
                    BindGreetingMenuButton(showMenu, focusManager, startForResultUploadExcel, context)
                }
            }
        }
    }
}

/**
 * Edit and delete controls drawn on each card. viewModel() resolves from the nearest
 * ViewModelStoreOwner, so inside the same activity it is the same instance Greeting uses.
 */
@Composable
internal fun CardBottom(eventListener: NewCollectionsEventListener?, item: Pair<String,CardDat>, startForResult: ManagedActivityResultLauncher<Intent, ActivityResult>) {

    val viewModel: NewCollectionsViewModel = viewModel()
    val deleteDialog = remember {
        mutableStateOf(false)
    }

    androidx.compose.foundation.layout.Box(
        modifier = Modifier.fillMaxSize()
    ) {

        // Editing passes the card pair so the listener can build an edit intent. The result comes
        // back through the shared launcher, which refreshes on RESULT_OK.
        IconButton(
            onClick = {
                eventListener?.createIntentAddCardActivity(item)?.let {
                    startForResult.launch(it)
                }
            },
            modifier = Modifier
                .padding(end = 2.dp, bottom = 2.dp)
                .align(Alignment.BottomEnd)
        ) {
            EditCardIcon()
        }
        IconButton(
            onClick = {
                      deleteDialog.value = true
            },
            modifier = Modifier
                .padding(start = 2.dp, bottom = 2.dp)
                .align(Alignment.BottomStart),
            content = DeleteCardIcon
        )
    }
    if(deleteDialog.value){
        // onDismissRequest is empty, so tapping outside does not close the dialog. Only Yes, which
        // deletes through deleteEditCard and then closes, or No can close it.
        AlertDialog(
            modifier = Modifier.fillMaxWidth(),
            onDismissRequest = {},
            confirmButton = {
            TextButton(onClick = {
                viewModel.deleteEditCard(item)
                deleteDialog.value = false
            }, content = YesLabel)

            },
            dismissButton = {
                TextButton(onClick = { deleteDialog.value = false }, content = NoLabel)
            },
            title = DeleteCardTitle,
            text = DeleteCardText)
    }
}

/**
 * Declared on BoxScope so the header can align itself to TopCenter in the parent Box. Its 81dp
 * height matches the 83dp top padding of the content column. An empty idEdit means a new
 * collection and picks the plain save label; any other value picks save changes.
 */
@Composable
fun BoxScope.HeaderNewCollections(
    eventListener: NewCollectionsEventListener?,
    idEdit : String,
    funSave: () -> Unit
) {

    Box(
        modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
            .fillMaxWidth()
            .height(81.dp)
    ){

        Button(
            onClick = funSave,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 18.dp),
            shape = RoundedCornerShape(18.dp),
            border = BorderStroke(2.dp, Color.Black),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.background ,
                contentColor = Color.Black
            )

        ) {
            Text(
                if(idEdit.isEmpty()) stringResource(id = R.string.save) else stringResource(id = R.string.save_changes)
            )
        }
        IconButton(
            onClick = { eventListener?.actFinish() },
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 9.dp),
            content = BackIcon
        )
    }

}


/**
 * Renders BindGreeting with no view model and an empty id. With no listener context the card row
 * is empty, and save only runs the validation.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview4() {
    CardTheme {
        BindGreeting(idEdit = "")
    }
}
