/*
 * Builds the screen that lists a user's flashcard collections, along with the layout helpers it
 * uses. CollectionsCards turns the view model's LiveData into state and hands it to
 * BindCollectionsCards. That composable draws a header with create and back buttons over either an
 * empty-state icon or a scrolling staggered grid of collection cards. The grid measures each child
 * at one column width and drops it into the currently shortest column, and its placement pass
 * repeats the same choice so positions match the measured heights. MarqueeText shows one line of
 * text and, when that line is wider than its slot, scrolls it left in a loop driven by a
 * frame-by-frame coroutine whose offset feeds a subcompose layout.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.Tab2Color
import kotlinx.coroutines.delay
import kotlin.math.ceil

@Composable
fun CollectionsCards(listener: MainEventListener? = null, navController: NavHostController, viewModel: MainViewModel) {
    // Each LiveData is read with a default, so the first composition, before any value arrives,
    // sees empty maps, no uid and both flags false; a change to any of them recomposes the screen.
    val colls by viewModel.colls.observeAsState(emptyMap())
    val pubCollections by viewModel.pubCollections.observeAsState(emptyMap())
    val uid by viewModel.uid.observeAsState(null)
    val blocked by viewModel.blocked.observeAsState(false)
    val subscription by viewModel.subscription.observeAsState(false)
    BindCollectionsCards(listener, navController, viewModel, colls, pubCollections, uid, blocked, subscription)
}

/**
 * Emits the header first and the body after it inside one Box, so the body is stacked over the
 * header's area; the 79dp top padding shifts the body down past almost all of the 81dp header row.
 */
@Composable
fun BindCollectionsCards(listener: MainEventListener? = null, navController: NavHostController, viewModel: MainViewModel? = null, list: Map<String, CollectionDat> = emptyMap(), pubCollections: Map<String, PublicCollectionDat> = emptyMap(), uid: String? = null, blocked: Boolean = false, subscription: Boolean) {
    BoxWithConstraints(modifier = Modifier
            .fillMaxSize()
            .background(NavigationItem.Collections.backgroundColor)) {
        HeaderCollections(listener, navController, subscription, list)

        // An empty map shows only a faint centred box icon in the space between the top padding
        // and the bottom 58dp.
        if (list.isEmpty()) {
            Box(modifier = Modifier
                .fillMaxSize()
                .padding(top = 79.dp, bottom = 58.dp)) {
                Image(painter = painterResource(id = R.drawable.ic_box_2_2_1),
                    contentDescription = "",
                    modifier = Modifier
                        .size(72.dp)
                        .align(Alignment.Center),
                    alpha = 0.26f)
            }
        } else {
            // verticalScroll hands the grid an unbounded height, which its measure policy accepts;
            // only an unbounded width makes it throw.
            StaggeredVerticalGrid(modifier = Modifier
                .padding(start = 11.dp, top = 79.dp, end = 11.dp, bottom = 58.dp)
                .verticalScroll(rememberScrollState()),
                maxColumnWidth = 220.dp
            ) {
                // Without a view model no cards are emitted and the grid stays empty; a null uid
                // is passed on as an empty string.
                if (viewModel != null) BindCollectionsCardsContent(list, viewModel, uid ?: "", pubCollections, blocked, subscription, listener)
            }
        }
    }
}

/**
 * Draws a 10dp wide strip that fills its parent's height, shaded left to right from startColor to
 * endColor.
 */
@Composable
internal fun GradientEdge(startColor: Color, endColor: Color) {
    Box(modifier = Modifier
            .width(10.dp)
            .fillMaxHeight()
            .background(
                Brush.horizontalGradient(
                colorStops = arrayOf(
                    0f to startColor,
                    1f to endColor
                )
            ))
    )
}

@Composable
private fun HeaderCollections(listener: MainEventListener?, controller: NavHostController, subscription: Boolean, list: Map<String, CollectionDat>) {
    // Dialog visibility survives recomposition through remember but belongs to this header alone;
    // the create button sets it, and both dialog buttons receive the same state.
    val showDialogProVersion = remember { mutableStateOf(false) }

    Box(modifier = Modifier
        .fillMaxWidth()
        .height(81.dp)) {
        // Own collections are counted as entries with an empty uid. With six or more of them and
        // no subscription, the dialog opens instead; with five, showNewCollections still runs.
        Button(onClick = {
            // Without a subscription only a limited number of own collections (empty uid) is allowed
            if (!subscription && list.values.count { it.uid.isEmpty() } > 5) showDialogProVersion.value = true else listener?.showNewCollections()
            },
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 18.dp),
            shape = RoundedCornerShape(18.dp),
            border = BorderStroke(2.dp, Color.Black),
            colors = ButtonDefaults.buttonColors(backgroundColor = Tab2Color, contentColor = Color.Black)) {
            Text(text = stringResource(id = R.string.create_collection))
        }
        // The back arrow pops this screen off the navigation back stack.
        IconButton(onClick = { controller.navigateUp() }, modifier = Modifier.align(Alignment.CenterStart).padding(start = 9.dp)) {
            Icon(painter = painterResource(id = R.drawable.ic_back_arrow), contentDescription = "")
        }
    }

    // Tapping outside the dialog resets the flag to false, which removes the dialog on the next
    // composition.
    if (showDialogProVersion.value) {
        AlertDialog(
            onDismissRequest = { showDialogProVersion.value = false },
            confirmButton = {
                ProVersionButton(listener, showDialogProVersion)
            },
            modifier = Modifier.fillMaxWidth(),
            dismissButton = { DismissProVersionButton(showDialogProVersion) },
            title = { Text(text = stringResource(id = R.string.try_the_full_PRO_version)) },
            text = { Text(text = stringResource(id = R.string.free_version_you_can_create_up_to_five_custom_flashcard_collections)) }
        )
    }
}

@Composable
fun StaggeredVerticalGrid(modifier: Modifier = Modifier, maxColumnWidth: Dp, children: @Composable () -> Unit ) {
    // The policy is rebuilt only when maxColumnWidth changes; its lambda keeps no state between
    // passes.
    val measurePolicy = remember(maxColumnWidth) {
        MeasurePolicy { measurables, constraints ->
            if (!constraints.hasBoundedWidth) {
                error("Unbounded width not supported")
            }
            // The container width is divided by the column width and rounded up, so no column is
            // wider than maxColumnWidth. For example, 1000px with 220dp at density 2.75 (605px)
            // gives ceil(1.65) = 2 columns. A zero width gives 0 columns, which falls back to 1.
            val columns = ceil( constraints.maxWidth / maxColumnWidth.toPx() ).toInt().takeIf { it > 0 } ?: 1
            // Integer division drops the remainder, so up to columns - 1 pixels stay empty at the
            // right edge.
            val columnWidth = constraints.maxWidth / columns
            val itemConstraints = constraints.copy(maxWidth = columnWidth)
            // Holds the running height of each column, all starting at 0.
            val colHeights = IntArray(columns) { 0 }
            // Each item goes into the currently shortest column
            val placeables = measurables.map { measurable ->
                val column = shortestColumn(colHeights)
                // The column is picked from heights before this item is added. For example, items
                // of 100, 50 and 80px in two columns go to columns 0, 1 and 1, ending at heights
                // 100 and 130.
                val placeable = measurable.measure(itemConstraints)
                colHeights[column] += placeable.height
                placeable
            }

            // The grid is as tall as its tallest column, clamped to the incoming bounds; with no
            // children every column is 0, so the height becomes minHeight.
            val height = colHeights.maxOrNull()?.coerceIn(constraints.minHeight, constraints.maxHeight) ?: constraints.minHeight
            // Placement receives the columns, placeables and columnWidth and redoes the
            // shortest-column choice instead of storing the measured assignment.
            layout(width = constraints.maxWidth, height = height, placementBlock = staggeredPlacement(columns, placeables, columnWidth))
        }
    }

    Layout(content = children, modifier = modifier, measurePolicy = measurePolicy)
}

/**
 * Returns the index of the first column with the smallest height. The strict less-than sends ties
 * to the lowest index, and an empty array returns 0.
 */
internal fun shortestColumn(colHeights: IntArray): Int {
    var minHeight = Int.MAX_VALUE
    var column = 0
    colHeights.forEachIndexed { i, height ->
        if (height < minHeight) {
            minHeight = height
            column = i
        }
    }
    return column
}

/**
 * Places each item in the shortest column, at x = column × columnWidth and below the items already
 * there, the same choice the measure pass made.
 */
internal fun staggeredPlacement(columns: Int, placeables: List<Placeable>, columnWidth: Int): Placeable.PlacementScope.() -> Unit = {
    val colY = IntArray(columns) { 0 }
    placeables.forEach { placeable ->
        val column = shortestColumn(colY)
        placeable.place(x = columnWidth * column, y = colY[column])
        // Adding the height after placing keeps the running totals identical to the measure pass,
        // which is what makes both passes pick the same columns.
        colY[column] += placeable.height
    }
}

/**
 * Parameters pass straight through to Text, except that maxLines is fixed at 1, so the single
 * line's natural width decides whether it scrolls.
 */
@Composable
fun MarqueeText(
    text: String,
    modifier: Modifier = Modifier,
    gradientEdgeColor: Color = Color.White,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current
) {
    // Composed in up to two slots per measure pass: once for the main copy, and once for either
    // the trailing copy or the fitting text.
    val textComposable = @Composable { mod: Modifier ->
        Text(
            text = text,
            mod,
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = 1,
            onTextLayout = onTextLayout,
            style = style,
        )
    }
    // Written by the measure policy: null when the text fits, otherwise the scroll distance and
    // container width. It keys the effect below.
    val textLayoutInfo: MutableState<TextLayoutInfo?> = remember { mutableStateOf(null) }
    // Holds the current horizontal offset in pixels, running from 0 to -textWidth. Measurement and
    // placement both read it, so each write triggers a new layout.
    val animationProgress = remember { mutableStateOf(0) }
    // Base milliseconds for scrolling one container width; animationDelay below is the pause
    // between rounds.
    val animationDuration = 3500
    val animationDelay = 1_000L

    // A new textLayoutInfo value cancels the running loop and starts it over. A null value, or
    // text that fits, ends the effect at once and leaves animationProgress as it was.
    LaunchedEffect(textLayoutInfo.value) {
        val info = textLayoutInfo.value ?: return@LaunchedEffect
        if (info.textWidth <= info.containerWidth) return@LaunchedEffect

        // Duration scales with how much wider the text is than its container
        val duration = animationDuration * info.textWidth / (info.containerWidth.takeIf { it > 0 } ?: 1)
        // A 300px container and a textWidth of 900px (text plus gap) give 3500 × 900 / 300 = 10500
        // ms per pass. Multiplying before dividing leaves the integer truncation to the final
        // step.
        while (true) {
            // The tween moves linearly from 0 to -textWidth after a 1000ms delay in each
            // repetition, and Restart jumps back to 0 rather than reversing.
            val animationSpec: AnimationSpec<Int> = infiniteRepeatable(
                animation = tween(
                    durationMillis = duration,
                    easing = LinearEasing,
                    delayMillis = 1_000,
                ),
                repeatMode = RepeatMode.Restart,
                initialStartOffset = StartOffset(0),
            )
            // TargetBasedAnimation only maps an elapsed time to a value, so the loop below drives
            // it with frame timestamps.
            val animation = androidx.compose.animation.core.TargetBasedAnimation(
                animationSpec = animationSpec,
                typeConverter = Int.Companion.VectorConverter,
                initialValue = 0,
                targetValue = -info.textWidth,
            )

            // The first frame's time is the zero point that play time is measured from.
            val startTime = withFrameNanos { it }
            do {
                // withFrameNanos suspends until the next frame, so the loop writes one offset per
                // frame. It keeps going while the animation reports unfinished, then waits
                // animationDelay before building a new animation.
                val playTime = withFrameNanos { it } - startTime
                animationProgress.value = animation.getValueFromNanos(playTime)
            } while (!animation.isFinishedFromNanos(playTime))

            delay(animationDelay)
        }
    }

    // The policy is rebuilt when any key changes. Its lambda reads animationProgress.value during
    // measurement, so each frame's new offset remeasures the layout.
    val measurePolicy = remember<SubcomposeMeasureScope.(Constraints) -> MeasureResult>(textComposable, textLayoutInfo, animationProgress, gradientEdgeColor) {
        { innerConstraints: Constraints ->
            val looseConstraints = innerConstraints.copy(maxWidth = Int.MAX_VALUE)
            // The main copy is measured with unlimited width to get the text's natural single-line
            // width, which is then compared with the available space.
            var mainTextPlaceable = subcompose(MarqueeLayers.MainText) {
                textComposable(Modifier)
            }.first().measure(looseConstraints)
            val available = innerConstraints.maxWidth
            val used = mainTextPlaceable.width

            var secondTextPlaceable: Placeable? = null
            var endGradientPlaceable: Placeable? = null
            var secondPlaceableWithOffset: Pair<Placeable, Int>? = null
            // Fitting text is measured again within the real constraints and stands alone;
            // clearing textLayoutInfo ends any running scroll.
            if (used <= available) {
                mainTextPlaceable = subcompose(MarqueeLayers.SecondaryText) {
                    textComposable((Modifier))
                }.first().measure(innerConstraints)
                textLayoutInfo.value = null
            } else {
                // Gap between the end of the text and its repeated copy
                val space = innerConstraints.maxWidth * 2 / 3
                // The scroll distance is the text plus the gap. For example, 700px of text in a
                // 300px container gets a 200px gap, so textWidth is 900.
                textLayoutInfo.value = TextLayoutInfo(
                    textWidth = mainTextPlaceable.width + space,
                    containerWidth = innerConstraints.maxWidth
                )

                val offset = animationProgress.value
                // The copy trails the main text by exactly textWidth. When the offset reaches -900
                // in the example, the copy sits at x = 0, where the main text starts again after
                // Restart.
                val secondTextOffset = mainTextPlaceable.width + space + offset
                val remainingWidth = available - secondTextOffset
                // The copy is measured only once it would reach the visible area. At offset -700
                // it starts at x = 200 with 100px remaining, while at -600 it starts at 300 and is
                // skipped.
                if (remainingWidth > 0) {
                    secondTextPlaceable = subcompose(MarqueeLayers.SecondaryText) {
                        textComposable(Modifier)
                    }.first().measure(looseConstraints)
                    secondPlaceableWithOffset = secondTextPlaceable to secondTextOffset
                }

                // The gradient overlay is composed only while the text scrolls, and its height is
                // held to the text's height.
                endGradientPlaceable = subcompose(MarqueeLayers.EdgesGradient) {
                    MarqueeTextGradientRow(gradientEdgeColor)()
                }.first().measure(innerConstraints.copy(maxHeight = mainTextPlaceable.height))
            }

            // The layout always takes the full available width and the text's height.
            // MarqueeTextPlacement gets the placeables and the progress state to position them
            // inside it.
            layout(width = innerConstraints.maxWidth, height = mainTextPlaceable.height) {
                MarqueeTextPlacement(mainTextPlaceable, secondPlaceableWithOffset, endGradientPlaceable, animationProgress)(this)
            }
        }
    }

    // clipToBounds hides any part of either copy that the offset moves outside the layout.
    SubcomposeLayout(modifier = modifier.clipToBounds(), measurePolicy = measurePolicy)
}
