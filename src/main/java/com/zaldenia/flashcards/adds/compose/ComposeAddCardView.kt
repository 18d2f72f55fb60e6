/*
 * Shows a screen for entering one or more flashcards, each with a front and back text field, in a
 * width-capped column below a fixed top bar with back and save buttons. GreetingAddCard seeds the
 * view model once, then observes its card list and turns each entry into an editor row. Each row
 * keeps local text state keyed on the item's current values and pushes every edit back through
 * updateText with the row's index, so the view model's list stays the source of truth. Save runs
 * the view model's validator first and only then hands the list to the hosting context.
 */
package com.zaldenia.flashcards.adds.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.AddCardEventListener
import com.zaldenia.flashcards.adds.AddCardViewModel
import com.zaldenia.flashcards.adds.CardDataViewItem
import com.zaldenia.flashcards.adds.ui.theme.AddCardTheme
import com.zaldenia.flashcards.adds.ui.theme.colorLightGreen
import com.zaldenia.flashcards.adds.ui.theme.colorRed
import com.zaldenia.flashcards.adds.ui.theme.progressGreen
import com.zaldenia.flashcards.utils.toPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun GreetingAddCard(cardId: String = "", front: String = "", back: String = "", viewModel: AddCardViewModel = viewModel()){
    // The listener is the hosting context only if it implements AddCardEventListener; otherwise it
    // is null and the back and save actions silently do nothing.
    val listener = LocalContext.current as? AddCardEventListener
    // Until the LiveData emits, an empty list is used, so the column renders no rows rather than
    // failing on null.
    val cards = viewModel.cards.observeAsState(ArrayList()).value.orEmpty()

    // Keyed on Unit, so the initial card is set up once when this composable enters composition,
    // not again on recomposition.
    LaunchedEffect(key1 = Unit) {
        viewModel.initialCard(front, back, cardId)
    }

    Box(modifier = Modifier
        .fillMaxSize(),
        contentAlignment = Alignment.TopStart ) {

        // Read once here and handed down to every row, so each field's Done action can hide the
        // keyboard.
        val controller = LocalSoftwareKeyboardController.current

        Box(modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
            .fillMaxWidth()
            .height(81.dp),
            contentAlignment = Alignment.TopStart) {
            // Saving goes through saveValidator first; when it returns false the listener is never
            // called.
            Button(modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 18.dp),
                onClick = {
                    if (viewModel.saveValidator()) {
                        listener?.saveDataScreen(cardId, cards)
                    }
                } ,
                shape = RoundedCornerShape(18.dp),
                border = BorderStroke(2.dp, Color.Black),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = colorLightGreen,
                    contentColor = Color.Black
                )
                            ) {
                // The label counts only cards with both sides filled, so three rows with just one
                // complete card still show the single-card text.
                if (cards.count{ it.front.isNotEmpty() && it.back.isNotEmpty() } > 1) Text(stringResource(R.string.save_flashcards)) else Text(stringResource(R.string.save_card))
            }
            IconButton(modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 9.dp), onClick = { listener?.actFinish() }) {
                Icon(painterResource(id = R.drawable.ic_back_arrow), "backBtn", tint = Color.Black)
            }
        }

        // The list state and coroutine scope are shared by all rows so a focused field can launch
        // a scroll on this same list.
        val listState = rememberLazyListState()
        val coroutineScope = rememberCoroutineScope()

        // The 83dp top padding leaves room for the 81dp top bar drawn above in the same Box.
        LazyColumn(modifier = Modifier
            .align(Alignment.TopCenter)
            .widthIn(max = 680.dp)
            .fillMaxWidth()
            .padding(top = 83.dp),
            state = listState) {

            itemsIndexed(items = cards) { index, it ->
                Column {
                    // Each row gets the whole list size so it can decide whether to draw its
                    // trailing divider.
                    ItemCardEditor(controller = controller, coroutineScope = coroutineScope, scrollState = listState, model = viewModel, index = index, item = it, size = cards.size)
                }
            }
        }
    }
}

// The same editor row under ItemContent's parameter names
@Composable
internal fun ColumnScope.ItemCardEditor(item: CardDataViewItem, index: Int, size: Int, keyboardController: SoftwareKeyboardController?,
                                        viewModel: AddCardViewModel, coroutineScope: CoroutineScope, scrollState: LazyListState) =
    ItemCardEditor(keyboardController, coroutineScope, scrollState, viewModel, index, item, size)

/**
 * Draws one card row: front field, its counter, back field, its counter and an optional divider,
 * with focus scrolling and limit checks on both fields.
 */
@Composable
private fun ColumnScope.ItemCardEditor(controller: SoftwareKeyboardController?, coroutineScope: CoroutineScope, scrollState: LazyListState, model: AddCardViewModel, index: Int, item: CardDataViewItem, size: Int) {
    // Keyed on item.front, so when the view model changes the value (for example after a clear or
    // autofill), the local state is recreated from the new value instead of keeping stale text.
    val textString1 = remember(item.front) { mutableStateOf(item.front) }
    val textString2 = remember(item.back) { mutableStateOf(item.back) }
    // Holds the measured height of the front field plus a margin; the back field passes it to
    // scrollToCard.
    val heightAll = remember{ mutableStateOf(0) }

    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = 24.dp, end = 18.dp)
        .onSizeChanged {
            // For example, a field 180px tall gives 180 plus 14 converted with toPx; this is
            // refreshed on every resize.
            heightAll.value = (it.height + 14.toPx())
        }
        .onFocusEvent {
            // Only gaining focus triggers a scroll; losing focus is ignored.
            if (it.isFocused) {
                coroutineScope.launch {
                    scrollToCard(index = index, scrollState = scrollState)
                }
            }
        }
    // New text is taken while the current text is under COUNT_CHARS_1, or whenever it is shorter
    // than the current text. At 320 characters typing is ignored but deleting still works; at 319
    // a long paste is still taken, which is why isError also checks the length.
    OutlinedTextField(value = textString1.value, onValueChange = {
        if (textString1.value.length < COUNT_CHARS_1) {
            textString1.value = it
        } else if (it.length < textString1.value.length) {
            textString1.value = it
        }
        item.emptyErrText1 = false
        model.updateText(textString1.value, textString2.value, index)
        }, modifier = modifier,
        label = {if (index == 0) Text(stringResource(R.string.card_text)) else Text(stringResource(R.string.card_text_1) + " [${index+1}]")
    },
        trailingIcon = {
            if (textString1.value.isNotEmpty()) {
                IconButton(onClick = { clearFirstText(front = textString1, model = model, back = textString2, index = index) }) {
                    Icon(painter = painterResource(id = R.drawable.ic_baseline_clear_24), contentDescription = "clearLabelFront", tint = Color.Black)
                }
            }
        },
        isError = textString1.value.length > COUNT_CHARS_1 || item.emptyErrText1,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            controller?.hide()
        }))
    // Either the running count, such as "12 / 320", or the empty-field message when the item's
    // empty flag is set; it turns red on that flag or when over the limit.
    Text(text = if (!item.emptyErrText1) "${textString1.value.length} / $COUNT_CHARS_1" else stringResource(R.string.field_must_not_be_empty),
        modifier = Modifier
            .align(Alignment.End)
            .padding(end = 18.dp),
        color = if (item.emptyErrText1 || textString1.value.length > COUNT_CHARS_1) colorRed else Color.Black,
        fontSize = 12.sp
         )
// Back side text field
    val modifier2 = Modifier
        .fillMaxWidth()
        .padding(start = 24.dp, top = 7.dp, end = 18.dp)
        .onFocusEvent {
            // Unlike the front field, this scroll passes the front field's measured height as
            // fullHeight.
            if (it.isFocused) {
                coroutineScope.launch {
                    scrollToCard(index = index, scrollState = scrollState, fullHeight = heightAll)
                }
            }
        }

    // Same limit rule as the front field, using COUNT_CHARS_2; both texts go to updateText so the
    // view model always receives the pair.
    OutlinedTextField(value = textString2.value, onValueChange = {
        if (textString2.value.length < COUNT_CHARS_2) {
            textString2.value = it
        } else if (it.length < textString2.value.length) {
            textString2.value = it
        }
        item.emptyErrText2 = false
        model.updateText(textString1.value, textString2.value, index)
       }, modifier = modifier2,
        label = {if (index == 0) Text(stringResource(R.string.text_on_the_back)) else Text(stringResource(R.string.text_on_the_back_1) + " [${index+1}]") },
        trailingIcon = {
            if (textString2.value.isNotEmpty()) {
                // The clear action receives both text states, so the helper can update the view
                // model with the other side too.
                IconButton(onClick = { clearBackText(back = textString2, model = model, front = textString1, index = index) }) {
                    Icon(painter = painterResource(id = R.drawable.ic_baseline_clear_24), contentDescription = "clearLabelBack", tint = Color.Black)
                }
            }
            if (textString1.value.isNotEmpty() && textString2.value.isEmpty()) {
                // The autofill slot appears only when the front has text and the back is empty;
                // while the item's hasProgressAutofill flag is set, a spinner replaces the button.
                if (item.hasProgressAutofill) {
                    CircularProgressIndicator(modifier = Modifier
                        .width(24.dp)
                        .offset(y = 8.dp), color = progressGreen)
                } else {
                    // Autofill is driven from the front text; filling the back hides this slot,
                    // since it only shows while the back is empty.
                    IconButton(onClick = { autoFillBack(model = model, front = textString1, index = index) }) {
                        Icon(painterResource(id = R.drawable.baseline_auto_awesome_24), "autofill", tint = Color.Black)
                    }
                }
            }

    },
        isError = textString2.value.length > COUNT_CHARS_2 || item.emptyErrText2,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = {
            controller?.hide()
        }))
    // Back-side counterpart of the front counter, checked against COUNT_CHARS_2.
    Text(
        text = if (!item.emptyErrText2) "${textString2.value.length} / $COUNT_CHARS_2" else stringResource(R.string.field_must_not_be_empty),
        modifier = Modifier
            .align(Alignment.End)
            .padding(end = 18.dp),
        color = if (item.emptyErrText2 || textString2.value.length > COUNT_CHARS_2) colorRed else Color.Black,
        fontSize = 12.sp)

    // With more than one card, every row, the last included, ends with a divider; a single card
    // has none.
    if (size > 1) {
        Spacer(modifier = Modifier
            .padding(24.dp, 38.dp, 18.dp, 38.dp)
            .height(2.dp)
            .fillMaxWidth()
            .background(Color.Black.copy(alpha = 0.24f)))
    }
}

/**
 * Preview with an empty theme body, so it renders only the themed background.
 */
@Preview(showBackground = true)
@Composable
fun DefaultPreview5() {
    AddCardTheme {

    }
}

/**
 * Character limit for the front text, used by the input rule, the error state and the counter.
 */
const val COUNT_CHARS_1 = 320
/**
 * Character limit for the back text, checked the same way as the front.
 */
const val COUNT_CHARS_2 = 320
