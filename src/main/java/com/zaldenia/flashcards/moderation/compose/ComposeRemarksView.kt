/*
 * Shows a collection's remarks as a list under a toolbar and lets the user delete a remark by
 * swiping its row toward the start. GreetingRemarks gets the RemarksViewModel, passes it the
 * collection id and turns its remarks and wasDeletion LiveData into state for BindGreetingRemarks,
 * which draws the screen. Each row is drawn by ItemView, which maps the remark's type to an icon
 * and a label. A swipe calls removeRemark with the row's map key, and the view model's onDestroy
 * runs when the lifecycle owner reaches ON_DESTROY.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.runtime.livedata.observeAsState
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.moderation.RemarksEventListener
import com.zaldenia.flashcards.moderation.RemarksViewModel
import com.zaldenia.flashcards.moderation.ui.theme.CardTheme
import com.zaldenia.flashcards.moderation.ui.theme.colorBackgroundDelete
import com.zaldenia.flashcards.moderation.ui.theme.ColorToolbar
import com.zaldenia.flashcards.main.ui.theme.Silver

/**
 * Entry point that wires the view model to the stateless BindGreetingRemarks, so the preview can
 * call BindGreetingRemarks without a view model.
 */
@Composable
fun GreetingRemarks(collectionId: String) {

    val remarksViewModel = viewModel<RemarksViewModel>()
    // This call sits in the composable body, so it runs on every recomposition and passes the same
    // id again while collectionId is unchanged.
    remarksViewModel.initCollectionID(collectionId)

    // Until the LiveData emits, the defaults apply: an empty map, so the empty-state image shows
    // first, and false for wasDeletion.
    val remarks by remarksViewModel.remarks.observeAsState(emptyMap())
    val wasDeletion by remarksViewModel.wasDeletion.observeAsState(false)

    BindGreetingRemarks(remarks, remarksViewModel, wasDeletion)
}

/**
 * Every parameter has a default so the preview can call this with none; with a null view model,
 * the swipe removal and the onDestroy call are skipped by the safe calls.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BindGreetingRemarks(
    remarks: Map<String, RemarkDat> = mapOf(),
    remarksViewModel: RemarksViewModel? = null,
    wasDeletion: Boolean = false
) {

    // Null when the hosting context does not implement RemarksEventListener, in which case both
    // exit paths do nothing.
    val eventListener = LocalContext.current as? RemarksEventListener
    // System Back leaves the same way as the toolbar arrow, so deletions are reported.
    BackHandler { eventListener?.finishScreen(wasDeletion) }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        val title: @Composable () -> Unit = {
            Text(text = stringResource(id = R.string.complaints_and_wishes), fontWeight = FontWeight.Medium)
        }

        TopAppBar(
            title = title,
            modifier = Modifier.wrapContentHeight(),
            navigationIcon = {
                IconButton(onClick = { eventListener?.finishScreen(wasDeletion) }) {
                    Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = "")
                }
            },
            backgroundColor = ColorToolbar,
            elevation = 0.dp
        )

        // Empty-state branch: only a faded 72dp icon, centred in the remaining space.
        if (remarks.isEmpty()) {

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
            }

        } else {

            LazyColumn(
                modifier = Modifier.fillMaxWidth()
            ) {

                // The map becomes (key, remark) pairs in the map's iteration order; the key is
                // what removeRemark receives.
                items(remarks.toList()) { item ->

                    val dismissState = rememberDismissState()

                    // Once a swipe completes, the effect runs once for this row: it asks the view
                    // model to remove the remark, then resets the state. Rows have no explicit
                    // key, so the remembered state belongs to the list position, and without the
                    // reset the row that moves into this slot would appear dismissed.
                    if (dismissState.isDismissed(DismissDirection.EndToStart)){
                        LaunchedEffect(Unit) {
                            remarksViewModel?.removeRemark(item.first)
                            dismissState.reset()
                        }
                    }

                    // Only EndToStart is enabled, so the 0.1 fraction is the one that matters: on
                    // a 384dp-wide row, dragging about 38.4dp toward the start is enough to commit
                    // the delete.
                    SwipeToDismiss(
                        state = dismissState,
                        modifier = Modifier.padding(vertical = 1.dp),
                        directions = setOf(DismissDirection.EndToStart),
                        dismissThresholds = { direction ->
                            FractionalThreshold(if (direction == DismissDirection.EndToStart) 0.1f else 0.05f)
                        },
                        background = {
                            val color by animateColorAsState(
                                when (dismissState.targetValue) {
                                    // The background stays white until the target flips to
                                    // dismissed, then animates to the delete colour while the icon
                                    // grows from 0.75 to full scale.
                                    DismissValue.Default -> Color.White
                                    else -> colorBackgroundDelete
                                }
                            )
                            val alignment = Alignment.CenterEnd
                            val icon = Icons.Default.Delete

                            val scale by animateFloatAsState(
                                if (dismissState.targetValue == DismissValue.Default) 0.75f else 1f
                            )

                            Box(
                                Modifier
                                    .fillMaxSize()
                                    .background(color)
                                    .padding(horizontal = 20.dp),
                                contentAlignment = alignment
                            ) {
                                Icon(
                                    icon,
                                    contentDescription = "",
                                    modifier = Modifier.scale(scale),
                                    tint = Silver
                                )
                            }
                        },
                        dismissContent = {
                            val elevation by animateDpAsState(
                                if (dismissState.dismissDirection != null) 4.dp else 0.dp
                            )
                            Card(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .align(Alignment.CenterVertically),
                                backgroundColor = MaterialTheme.colors.background,
                                elevation = elevation
                            ) {

                                ItemView(item)
                            }
                        }
                    )
                }
            }
        }
    }


    // Keyed on the current lifecycle owner, so if the owner changes, the observer is moved from
    // the old lifecycle to the new one.
    val currentLifecycleOwner by rememberUpdatedState(LocalLifecycleOwner.current)

    DisposableEffect(currentLifecycleOwner) {

        // Only ON_DESTROY is acted on; every other lifecycle event is ignored.
        val lifecycleObserver = LifecycleEventObserver{ _, event ->

            if (event == Lifecycle.Event.ON_DESTROY){
                remarksViewModel?.onDestroy()
            }
        }

        val lifecycle = currentLifecycleOwner.lifecycle
        lifecycle.addObserver(lifecycleObserver)
        // Removing the observer when the effect leaves composition stops a disposed screen from
        // still reaching the view model.
        onDispose {
            lifecycle.removeObserver(lifecycleObserver)
        }
    }

}

/**
 * Lays out one row in a Box: type icon at the left, title and explanation indented 72dp, and the
 * photo pinned to the top-right corner.
 */
@Composable
private fun ItemView(item: Pair<String, RemarkDat>) {

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {

        // Linear search for the first RemarkType whose type equals the remark's type; it stays
        // null when none matches.
        var type: RemarkType? = null

        for (r in RemarkType.values()) {
            if (r.type == item.second.type) {
                type = r
                break
            }
        }

        // An unmatched type falls back to the ic_info_111 drawable.
        Image(
            painter = painterResource(id = type?.icon ?: R.drawable.ic_info_111),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 19.dp, top = 12.dp, bottom = 12.dp)
                .size(32.dp)
        )

        // The label is chosen by comparing against each enum's type value; any other value gets
        // the R.string.empty resource.
        val text = when (item.second.type) {
            RemarkType.SPAM.type -> stringResource(id = R.string.spam)
            RemarkType.VIOLENCE.type -> stringResource(id = R.string.violence)
            RemarkType.CHILD_XXX.type -> stringResource(id = R.string.pornography)
            RemarkType.DRUGS.type -> stringResource(id = R.string.drugs)
            RemarkType.PERSONAL.type -> stringResource(id = R.string.personal_data)
            RemarkType.XXX.type -> stringResource(id = R.string.xxx)
            RemarkType.OTHER.type -> stringResource(id = R.string.other)
            RemarkType.MESSAGE.type -> stringResource(id = R.string.error_message)
            else -> stringResource(id = R.string.empty)
        }

        // The 72dp start padding clears the icon, which ends at 19dp + 32dp = 51dp.
        Text(
            text = text,
            modifier = Modifier
                .padding(start = 72.dp, top = 8.dp),
            fontWeight = FontWeight.Medium,
            fontSize = 18.sp
        )

        // A 24dp image with 12dp corners, so it is drawn as a circle. Placeholder drawables cover
        // both the loading and the failed state.
        GlideImage(
            imageModel = { item.second.photo },
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 16.dp, end = 24.dp)
                .clip(RoundedCornerShape(12.dp))
                .size(24.dp),
            imageOptions = ImageOptions(contentScale = ContentScale.Crop, contentDescription = ""),
            loading = { Image(painterResource(id = R.drawable.ic_holder_image), "") },
            failure = { Image(painterResource(id = R.drawable.ic_holder_error_104), "") }
        )

        // A remark with empty text shows the no_comment string instead.
        val explanation = if (item.second.text.isEmpty()) stringResource(id = R.string.no_comment)
        else item.second.text

        // The 52dp end padding keeps the text off the photo, which takes 24dp of padding + 24dp of
        // image = 48dp from the right edge.
        Text(
            text = explanation,
            modifier = Modifier
                .padding(start = 72.dp, top = 32.dp, end = 52.dp, bottom = 11.dp),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            color = Silver
        )
    }
}

/**
 * Renders with all defaults, so the preview shows the toolbar and the empty-state image.
 */
@Preview(showBackground = true, widthDp = 384, heightDp = 659)
@Composable
fun DefaultPreview10() {
    CardTheme {
        BindGreetingRemarks()
    }
}
