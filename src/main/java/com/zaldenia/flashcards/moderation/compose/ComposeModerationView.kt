/*
 * Builds the moderation screen in Compose. GreetingModeration reads the view model's LiveData for
 * collections, remarks, appeals and filter settings, and hands the plain values to
 * BindGreetingModeration. That composable wraps the page in a modal bottom sheet holding the
 * filter form. The form writes its choices back into the view model's filter values, which come
 * back down through observeAsState into PageContent. PageContent filters and sorts the collections
 * and lists them after the appeals. A lifecycle observer forwards ON_DESTROY to the view model,
 * and ButtonLanguage shows a collection's language code with a menu fed by the view model's
 * language list.
 */
package com.zaldenia.flashcards.moderation.compose

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.material.Button
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.platform.LocalLifecycleOwner
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.ui.theme.ColorRed
import com.zaldenia.flashcards.data.firebase.AppealDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.Statuses
import com.zaldenia.flashcards.moderation.ModerationEventListener
import com.zaldenia.flashcards.moderation.ModerationViewModel
import com.zaldenia.flashcards.moderation.ui.theme.ColorToolbar
import com.zaldenia.flashcards.utils.defPreview
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Each LiveData is turned into Compose state with a fallback value: empty maps, empty strings,
 * status 0 and filter off. Until the LiveData emits, these fallbacks make PageContent show only
 * the empty-state image.
 */
@Composable
fun GreetingModeration() {
    val model: ModerationViewModel = viewModel()
    val publicCollections = model.pubCollections.observeAsState(emptyMap())
    val remarkList = model.remarks.observeAsState(emptyMap())
    val appealsList = model.appeals.observeAsState(emptyMap())

    // Observing the filter values here is what makes Apply or reset in the bottom sheet recompose
    // the list, because the sheet writes straight into these same view model fields.
    val filterMailData = model.filterMail.observeAsState("")
    val filterKeywordData = model.filterKeyword.observeAsState("")
    val filterStatusNumData = model.filterStatusNum.observeAsState(0)
    val filterOnData = model.filterOn.observeAsState(false)

    // Only unwrapped values and a nullable model are passed on, so BindGreetingModeration also
    // works with its defaults and no view model at all.
    BindGreetingModeration(publicCollections.value, remarkList.value, model, appealsList.value, filterMailData.value,
        filterKeywordData.value, filterStatusNumData.value, filterOnData.value)
}

/**
 * Hosts the page inside a ModalBottomSheetLayout whose sheet is the filter form. The page's filter
 * button opens the sheet. Each Filter action from the form goes to a
 * GreetingModerationActionHandler built from the same scope and sheet state.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BindGreetingModeration(
    pubCollections: Map<String, PublicCollectionDat> = emptyMap(),
    remarks: Map<String, RemarkDat> = emptyMap(),
    model: ModerationViewModel? = null,
    appeals: Map<String, AppealDat> = emptyMap(),
    filterMail: String = "",
    filterKeyword: String = "",
    filterStatusNum: Int = 0,
    filterOn: Boolean = false
) {
    // The safe cast gives null when the hosting context does not implement
    // ModerationEventListener, and Page and PageContent both accept that null.
    val moderationEventListener = LocalContext.current as? ModerationEventListener

    val scope = rememberCoroutineScope()
    // The sheet starts Hidden, so the filter form is only shown after show() is called from the
    // page.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)

    ModalBottomSheetLayout(
        sheetContent = {
            BottomSheetContent(model, filterOn) { action: Filter ->
                GreetingModerationActionHandler(scope, sheetState)(action)
            }
        },
        sheetState = sheetState,
        sheetShape = MaterialTheme.shapes.medium
    ) {
        Page(moderationEventListener, pubCollections, remarks, model, appeals, filterMail,
            filterKeyword, filterStatusNum, filterOn) {
            // show() is a suspending call, so it runs in the composition's coroutine scope, which
            // is cancelled once this composable leaves composition.
            scope.launch { sheetState.show() }
        }
    }

    val lifecycleOwner = LocalLifecycleOwner.current
    // The effect is keyed on the current owner, so if the owner changes, the old observer is
    // removed in onDispose and a new one is added to the new lifecycle.
    val currentLifecycleOwner = rememberUpdatedState(lifecycleOwner)
    DisposableEffect(currentLifecycleOwner.value) {
        val lifecycle: Lifecycle = currentLifecycleOwner.value.lifecycle
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_DESTROY -> {
                    // Only ON_DESTROY is acted on. The null-safe call skips it when no view model
                    // was given.
                    model?.onDestroy()
                }
                else -> Unit
            }
        }
        lifecycle.addObserver(lifecycleEventObserver)

        // Removing the observer on dispose stops the lifecycle from calling into this lambda after
        // the screen has left composition.
        onDispose {
            lifecycle.removeObserver(lifecycleEventObserver)
        }
    }
}

/**
 * The form keeps its email, keyword and status choice in local remembered state and writes them to
 * the view model only on Apply or reset. Its starting values are empty strings and index 0, not
 * the model's current filter.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun BottomSheetContent(
    model: ModerationViewModel?,
    filterOn: Boolean,
    filterAction: (action: Filter) -> Unit
) {
    var email by remember { mutableStateOf("") }
    var keyword by remember { mutableStateOf("") }
    var expanded by remember { mutableStateOf(false) }
    var selectedIndexStatus by remember { mutableStateOf(0) }
    val keyboardController = LocalSoftwareKeyboardController.current
    // The list order fixes the meaning of the index stored as filterStatusNum: 0 is all, 1 is new,
    // 2 is rejected by admin and 3 is verified by admin. PageContent matches on these same
    // numbers.
    val statuses = listOf(stringResource(id = R.string.all_applications),
        stringResource(id = R.string.new_collection),
        stringResource(id = R.string.rejected_by_admin),
        stringResource(id = R.string.verified_by_admin))

    Column {
        Box(Modifier.fillMaxWidth()) {
            Text(text = stringResource(id = R.string.customize_filter),
                modifier = Modifier.padding(start = 24.dp, top = 14.dp, end = 0.dp, bottom = 14.dp),
                fontSize = 18.sp, fontWeight = FontWeight.Medium)
            // Reset first sends Filter.RESET, then clears every filter value in the model and sets
            // filterOn to false. It also clears the local fields so the form matches the
            // now-unfiltered list.
            IconButton({
                filterAction(Filter.RESET)
                model?.filterMail?.value = ""
                model?.filterKeyword?.value = ""
                model?.filterStatusNum?.value = 0
                model?.filterOn?.value = false
                email = ""
                keyword = ""
                selectedIndexStatus = 0
            }, modifier = Modifier.align(Alignment.CenterEnd)) {
                Icon(Icons.Default.Close, "")
            }
            Divider(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 0.dp, end = 18.dp, bottom = 0.dp)
                .align(Alignment.BottomCenter))
        }
        // Tapping the row only opens the dropdown. A menu item click closes it and stores that
        // item's index.
        Row(modifier = Modifier
            .padding(start = 24.dp, top = 10.dp, end = 0.dp, bottom = 3.dp)
            .clickable {
                expanded = true
            }, verticalAlignment = Alignment.CenterVertically) {
            Text(text = statuses[selectedIndexStatus], modifier = Modifier.padding(start = 18.dp, top = 12.dp, end = 24.dp, bottom = 12.dp), fontSize = 16.sp)
            Icon(painterResource(id = R.drawable.ic_baseline_arrow_drop_down_24), "", modifier = Modifier.padding(end = 12.dp))
            DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
                statuses.forEachIndexed { index, text ->
                    DropdownMenuItem(
                        onClick = {
                            expanded = false
                            selectedIndexStatus = index
                        }
                    ) {
                        Text(text)
                    }
                }
            }
        }
        // A change is accepted while the current text is under 140 characters or when the new text
        // is shorter. At 139 characters, one more is accepted, giving 140; at 140, further typing
        // is refused but deleting works. Only the current length is checked, so pasting 20
        // characters at 139 gives 159, which then turns on isError.
        OutlinedTextField(email, onValueChange = {
            if (email.length < 140 || it.length < email.length) {
                email = it
            }
        }, modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 0.dp, end = 18.dp), label = {
            Text(stringResource(id = R.string.user_email))
        }, trailingIcon = {
            if (email.isNotEmpty()) {
                IconButton(onClick = { email = "" }) { Icon(Icons.Default.Close, "") }
            }
        }, isError = email.length > 140, keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }), singleLine = true
        )
        // The counter turns red only above 140; at exactly 140 it stays black, matching the
        // isError condition.
        Text(text = """${email.length} / 140""", color = if (email.length > 140)
            ColorRed else Color.Black, fontSize = 12.sp, modifier = Modifier.align(Alignment.End).padding(end = 18.dp))
        // Uses the same 140-character rule as the email field, so a single paste can still push
        // the keyword past the limit.
        OutlinedTextField(keyword, onValueChange = {
            if (keyword.length < 140 || it.length < keyword.length) {
                keyword = it
            }
        }, modifier = Modifier.fillMaxWidth().padding(start = 24.dp, top = 7.dp, end = 18.dp), label = {
            Text(stringResource(id = R.string.keywords))
        }, trailingIcon = {
            if (keyword.isNotEmpty()) {
                IconButton(onClick = { keyword = "" }) { Icon(Icons.Default.Close, "") }
            }
        }, isError = keyword.length > 140, keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() }), singleLine = true
        )
        Text(text = "${keyword.length} / 140", color = if (keyword.length > 140) ColorRed else Color.Black, fontSize = 12.sp, modifier = Modifier.align(Alignment.End).padding(end = 18.dp))

        // Apply hides the keyboard, sends Filter.APPLY, copies the local values into the model and
        // sets filterOn to true. With an empty email, an empty keyword and status 0, filterOn
        // still becomes true, but PageContent then lets every collection through.
        Button(onClick = {
            keyboardController?.hide()
            filterAction(Filter.APPLY)
            model?.filterMail?.value = email
            model?.filterKeyword?.value = keyword
            model?.filterStatusNum?.value = selectedIndexStatus
            model?.filterOn?.value = true
        }, modifier = Modifier.fillMaxWidth().padding(start = 22.dp, top = 28.dp, end = 18.dp).height(48.dp)) {
            // The label follows the model's filterOn, so after the first Apply it reads as
            // updating the filter.
            Text(text = stringResource(id = if (filterOn) R.string.update_filter else R.string.apply_filter), fontWeight = FontWeight.Bold)
        }
        Box(modifier = Modifier.height(24.dp))
    }
}

/**
 * Lays out the top bar above the list. The back button's click comes from FinishClick with the
 * nullable listener. The filter button calls bottomSheet, and its icon is drawn by invoking the
 * composable returned by FilterIcon for the current filterOn.
 */
@Composable
private fun Page(
    moderationEventListener: ModerationEventListener?,
    pubCollections: Map<String, PublicCollectionDat>,
    remarks: Map<String, RemarkDat>,
    model: ModerationViewModel? = null,
    appeals: Map<String, AppealDat>,
    filterMail: String,
    filterKeyword: String,
    filterStatusNum: Int,
    filterOn: Boolean,
    bottomSheet: () -> Unit
) {
    Column {
        TopAppBar(title = { Text(stringResource(R.string.title_activity_moderation)) },
            Modifier.wrapContentHeight(),
            navigationIcon = {
                IconButton(onClick = FinishClick(moderationEventListener)) {
                    Icon(Icons.Default.ArrowBack, "")
                }
            },
            actions = {
                IconButton(onClick = {
                    bottomSheet()
                }) {
                    FilterIcon(filterOn)()
                }
            }, backgroundColor = ColorToolbar, elevation = 0.dp
        )
        PageContent(moderationEventListener, pubCollections, remarks, model,
            appeals, filterMail, filterKeyword, filterStatusNum, filterOn)
    }
}

@Composable
private fun PageContent(moderationEventListener: ModerationEventListener?,
                        pubCollections: Map<String, PublicCollectionDat>,
                        remarks: Map<String, RemarkDat>, model: ModerationViewModel?,
                        appeals: Map<String, AppealDat>, filterMail: String, filterKeyword: String,
                        filterStatusNum: Int, filterOn: Boolean) {
    // The launcher is handed to each collection item. Only a RESULT_OK return reloads remarks
    // through the model; any other result code is ignored.
    val resultRemarksActivity = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            Activity.RESULT_OK -> {
                model?.updateListRemarks()
            }
        }
    }
    Box(Modifier.fillMaxSize()) {
        val itemsFilter = pubCollections.toList().filter {
            if (!filterOn) true
            else {
                val pubCollection = it.second
                when {
                    filterMail.isNotEmpty() -> {
                        pubCollection.email == filterMail
                    }
                    filterKeyword.isNotEmpty() -> {
                        listOf(pubCollection.title, pubCollection.subtitle, pubCollection.userName).let { list ->
                            list.any { it.contains(filterKeyword) }
                        }
                    }
                    else -> {
                        // Status 0 and any number outside 1 to 3 let every collection through.
                        if (filterStatusNum == 0) true else when(filterStatusNum) {
                            1/*New Collection*/ -> {
                                Statuses.NEW_COLLECTION.status == pubCollection.status
                            }
                            2/*Rejected by Admin*/ -> {
                                Statuses.REJECT_ADMIN.status == pubCollection.status
                            }
                            3/*Verified by Admin*/ -> {
                                Statuses.VERIFIED_ADMIN.status == pubCollection.status
                            }
                            else -> true
                        }
                    }
                }
            }
        }.sortedByDescending { it.second.pubDate }
        // The empty-state image shows only when both the filtered collections and the appeals are
        // empty. Appeals are never filtered, so they stay visible even when the filter removes
        // every collection.
        if (itemsFilter.isEmpty() && appeals.isEmpty()) {
            Image(painterResource(id = R.drawable.ic_box_2_2_1), "", alpha = 0.26f, modifier = Modifier.size(72.dp).align(Alignment.Center))
        }
        else {
            // Appeals are sorted newest createDate first and placed above the collections in the
            // same LazyColumn.
            val appealsList = appeals.toList().sortedByDescending { it.second.createDate }
            LazyColumn(Modifier.fillMaxWidth()) {
                // Each row calls the function returned by ModerationItemContent with the item
                // scope and the row index.
                items(appealsList.size) { ModerationItemContent(appealsList, model)(this, it) }
                items(itemsFilter.size) {
                    // Each collection row is drawn by the PageContentItem built from the filtered
                    // list, called with the row index.
                    with(PageContentItem(itemsFilter, moderationEventListener, remarks, model, resultRemarksActivity)) { invoke(it) }
                }
            }
        }
    }
}

/**
 * Shows a round button with the language code, uppercased with Locale.ROOT so the result does not
 * depend on the device locale. A click opens the menu and asks the model to detect the
 * collection's language. With a null model the observeAsState call is skipped, and defPreview gets
 * null along with an empty list.
 */
@Composable
fun ButtonLanguage(modifier: Modifier, lang: String, model: ModerationViewModel? = null,
                   element: Pair<String, PublicCollectionDat>) {
    val langs = defPreview(model?.languagesList?.observeAsState(), emptyList())
    val expanded = remember { mutableStateOf(false) }
    TextButton(onClick = {
        expanded.value = true
        model?.detectLanguageCollection(element.second)
    }, modifier.size(48.dp), shape = RoundedCornerShape(24.dp), contentPadding = PaddingValues(0.dp)) {
        Box(Modifier.size(34.dp).border(1.dp, Color.Black, RoundedCornerShape(17.dp))) {
            Text(text = lang.uppercase(Locale.ROOT), modifier = Modifier.align(Alignment.Center), color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Medium)
        }
        // Dismissal is handled by ClearLanguagesAction, given the model and the expanded state.
        // The menu items come from LanguageMenuContent, invoked in the menu's column scope.
        DropdownMenu(expanded = expanded.value, onDismissRequest = ClearLanguagesAction(model, expanded),
            content = { LanguageMenuContent(langs, model, element, expanded)(this) })
    }
}
