/*
 * Shows the flashcard study screen. Education turns the view model's LiveData into Compose state
 * and passes it to BindEducation. BindEducation drives the card stack with one SwipeableState
 * anchored at minus the screen width, zero and plus the screen width. The top card is a FlipCard
 * whose faces are drawn by CardShow, and while a swipe targets an edge the next card or PlayTheEnd
 * shows beneath it. When the swipe settles, the face is reset, the state snaps back to zero and
 * the view model is told the direction. The reverseOn state is shared by the faces, their colors
 * and the header menu, and the header menu also toggles autoplay, opens statistics, finding
 * matches and sharing.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.navigation.NavHostController
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.CardModel
import com.zaldenia.flashcards.main.ui.theme.CardBackColor
import com.zaldenia.flashcards.main.ui.theme.CardColor
import com.zaldenia.flashcards.main.ui.theme.DeepLinkTitleColor
import com.zaldenia.flashcards.main.ui.theme.PastelRedColor
import com.zaldenia.flashcards.main.ui.theme.Silver
import com.zaldenia.flashcards.main.ui.theme.SilverLight
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.IconButton
import androidx.compose.material.SwipeableState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Speaker
import androidx.compose.ui.draw.alpha
import com.zaldenia.flashcards.main.ui.theme.green
import com.zaldenia.flashcards.main.ui.theme.red
import kotlin.math.abs
import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.zaldenia.flashcards.matches.MatchesActivity
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.State
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.material.MaterialTheme
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import android.content.res.Configuration
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.tooling.preview.Preview
import com.zaldenia.flashcards.main.ui.theme.CardTheme
import com.zaldenia.flashcards.main.ui.theme.cardColor

// Observes the view model's LiveData and passes the current values on to BindEducation.
@Composable
fun Education(
    listener: MainEventListener?,
    viewModel: MainViewModel,
    navController: NavHostController,
) {
    // Each observeAsState call recomposes this function whenever its LiveData changes; the initial
    // values (empty map, nulls, zero, false, -1 and empty strings) are what BindEducation sees
    // before the first emission.
    val colls by viewModel.colls.observeAsState(mapOf())
    val aboveCard by viewModel.aboveCard.observeAsState(null)
    val belowCard by viewModel.belowCard.observeAsState(null)
    val liveCardIndex by viewModel.liveCardIndex.observeAsState(0)
    val countCardsPlayer by viewModel.countCardsPlayer.observeAsState(0)
    val deepDlgActive by viewModel.deepDlgActive.observeAsState(false)
    val deepCountCards by viewModel.deepCountCards.observeAsState(-1L)
    val deepUsrName by viewModel.deepUsrName.observeAsState("")
    val deepUsrTitle by viewModel.deepTitle.observeAsState("")
    val deepSubtitle by viewModel.deepSubtitle.observeAsState("")
    val deepUsrPhoto by viewModel.deepUsrPhoto.observeAsState("")

    // The elvis fallbacks cover LiveData that hold null, so BindEducation always gets a plain
    // count and non-null name and photo strings.
    BindEducation(
        eventListener = listener,
        viewModel = viewModel,
        aboveCard = aboveCard,
        belowCard = belowCard,
        list = colls,
        liveCardIndex = liveCardIndex,
        countCardsPlayer = countCardsPlayer,
        deppDlgActive = deepDlgActive,
        deepCountCards = deepCountCards ?: -1L,
        deepUsrName = deepUsrName ?: "",
        deepTitle = deepUsrTitle,
        deepSubtitle = deepSubtitle,
        deepUsrPhoto = deepUsrPhoto ?: "",
        navController = navController,
    )
}

// Education screen: the swipeable card stack with its counter, the card menu
// and the dialog shown for an activated deep link collection.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BindEducation(
    eventListener: MainEventListener?,
    viewModel: MainViewModel? = null,
    aboveCard: CardModel? = null,
    belowCard: CardModel? = null,
    list: Map<String, CollectionDat> = emptyMap(),
    liveCardIndex: Int = 0,
    countCardsPlayer: Int = 0,
    deppDlgActive: Boolean = false,
    deepCountCards: Long = -1,
    deepUsrName: String,
    deepTitle: String,
    deepSubtitle: String,
    deepUsrPhoto: String,
    navController: NavHostController
) {

    // The outer Box layers the card column, the card dropdown menu, the header and the optional
    // dialog, in that order; later children draw on top of earlier ones.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(NavigationItem.Home.backgroundColor)
    ) {

        // Screen size in dp sets the card size, the swipe distance and the menu offset, so all of
        // them follow configuration changes such as rotation.
        val MYCONFIGURATION = LocalConfiguration.current
        val screenWidth = MYCONFIGURATION.screenWidthDp.dp
        val screenHeight = MYCONFIGURATION.screenHeightDp.dp
        // Starts at the middle anchor 0; -1 and 1 are the two edge anchors a swipe can settle on.
        val swipeState = rememberSwipeableState(0)
        val MYDENSITY = LocalDensity.current
        // The swipe distance equals the full screen width in pixels, for example 400dp at density
        // 2.5 gives 1000px.
        val sizePx = with(MYDENSITY) { screenWidth.toPx() }
        // With a 1000px width the anchors are -1000px to -1, 0px to 0 and 1000px to 1, so a
        // settled swipe reports -1 or 1 and a cancelled one returns to 0.
        val anchors = mapOf(-sizePx to -1, 0f to 0, sizePx to 1)
        // Set by the menu button of a top-card face and cleared by the card dropdown menu's items
        // or its dismissal.
        var expanded by remember { mutableStateOf(false) }
        // The face of the top card, changed by a tap on the card, by the Flip Card menu item and
        // by the settle branch when a new card comes up.
        var cardFace by remember { mutableStateOf(CardFace.Front) }
        // Shared by the faces, their colors and the header menu; when viewModel is null a
        // remembered false state stands in, so cards always show front text on CardColor.
        val reverseOn = viewModel?.reverseOn?.observeAsState(false) ?: remember { mutableStateOf(false) }

        // The swipeable modifier sits on the whole column, so dragging anywhere in it moves the
        // top card. With a 0.3 fractional threshold, a drag past 30% of the distance to an edge
        // anchor settles there, and a shorter one springs back to 0.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp)
                .swipeable(
                    state = swipeState,
                    anchors = anchors,
                    thresholds = { _, _ -> FractionalThreshold(0.3f) },
                    orientation = Orientation.Horizontal
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Turned off just before the settle branch flips a back face to the front, so the next
            // card appears without a turning animation. It is turned on again once the state rests
            // at 0.
            var animOn by remember { mutableStateOf(true) }

            // With no top card only the end-of-deck card is drawn, and the settle branch below
            // never runs.
            if (aboveCard != null) {
                Box(modifier = Modifier.wrapContentSize()) {
                    // 200 matches no anchor, so if reading the progress throws, neither the
                    // below-card branch nor either LaunchedEffect runs during this composition.
                    var to = 200
                    try {
                        // progress.to is the anchor the current drag is heading for, so it becomes
                        // -1 or 1 as soon as the card moves toward an edge.
                        to = swipeState.progress.to
                    } catch (e: Exception) {
                        // keep the fallback value when the progress can't be read
                    }

                    // The card beneath is composed only while a swipe targets an edge, so it is
                    // not drawn while the stack rests at 0.
                    if (to == -1 || to == 1) {
                        if (belowCard != null) {
                            // Same size, shape and elevation as the top card, so the stack looks
                            // aligned, e.g. 400dp by 800dp gives 344dp by 496dp (0.74 * 800 - 96).
                            Card(
                                modifier = Modifier
                                    .width(screenWidth * 0.86f)
                                    .height(screenHeight * 0.74f - 96.dp),
                                shape = RoundedCornerShape(9.dp),
                                elevation = 7.dp,
                            ) {
                                // The below card gets no swipe state, so it shows no swipe hints
                                // and never autoplays, and its menu button callback is empty.
                                CardShow(
                                    if (!reverseOn.value) CardColor else CardBackColor,
                                    if (!reverseOn.value) belowCard.card.front else belowCard.card.back,
                                    null,
                                    eventListener,
                                    {},
                                    viewModel = viewModel
                                ) { with(BelowCardContent(belowCard, reverseOn, navController)) { invoke() } }
                            }
                        } else {
                            // When a top card exists but no next one does, the end-of-deck card
                            // shows through while the last card is swiped away.
                            PlayTheEnd(screenWidth, screenHeight)
                        }

                        // A direction of 0 means the drag has stopped and the state rests on the
                        // edge anchor. LaunchedEffect(true) runs once each time this branch enters
                        // composition. After snapTo(0), to becomes 0, the branch leaves
                        // composition, and the next settled swipe launches it again.
                        if ((to == -1 || to == 1) && swipeState.direction == 0f) {
                            // the swipe has settled: reset the card and report the direction
                            LaunchedEffect(true) {
                                // The next card must open on its front; turning animation off
                                // first makes the flip back instant instead of showing the new
                                // card rotating.
                                if (cardFace == CardFace.Back) {
                                    animOn = false
                                    cardFace = cardFace.next
                                }
                                // Resetting to the centre before swipeCard puts the new top card
                                // back in the middle with no offset or rotation.
                                swipeState.snapTo(0)
                                viewModel?.swipeCard(to)
                            }
                        }
                    }

                    // Once the card rests at the centre, flipping animates again, so a later tap
                    // turns the card smoothly.
                    if (to == 0 && swipeState.direction == 0f) {
                        LaunchedEffect(true) {
                            animOn = true
                        }
                    }

                    // The tap handler ignores the face passed in and toggles the shared cardFace.
                    // It reports cardOpened on every tap, in either direction.
                    FlipCard(
                        cardFace,
                        {
                            cardFace = cardFace.next
                            viewModel?.cardOpened()
                        },
                        Modifier
                            .width(screenWidth * 0.86f)
                            .height(screenHeight * 0.74f - 96.dp)
                            .rotate(swipeState.offset.value / screenWidth.value * 3f)
                            .offset { IntOffset(swipeState.offset.value.roundToInt(), 0) },
                        RoundedCornerShape(9.dp),
                        7.dp,
                        animOn,
                        {
                            // The back lambda of FlipCard: with reverse off it shows the card's
                            // back text on CardBackColor, with reverse on the front text on
                            // CardColor, and it passes isFront as false.
                            CardShow(
                                if (!reverseOn.value) CardBackColor else CardColor,
                                if (!reverseOn.value) aboveCard.card.back else aboveCard.card.front,
                                swipeState,
                                eventListener,
                                { expanded = true },
                                false,
                                viewModel
                            ) { with(AboveCardText(reverseOn, aboveCard)) { invoke() } }
                        },
                        {
                            // The front lambda mirrors the back one with the colors and texts
                            // swapped and isFront true, so reverse mode shows the back side first.
                            CardShow(
                                if (!reverseOn.value) CardColor else CardBackColor,
                                if (!reverseOn.value) aboveCard.card.front else aboveCard.card.back,
                                swipeState,
                                eventListener,
                                { expanded = true },
                                true,
                                viewModel
                            ) { with(AboveCardContent(aboveCard, reverseOn, navController)) { invoke() } }
                        }
                    )
                }
            } else {
                // Shown when there is no top card at all, i.e. the deck is empty or finished.
                PlayTheEnd(screenWidth, screenHeight)
            }

            // Empty boxes act as fixed vertical spacers between the card and the two captions.
            Box(modifier = Modifier.height(18.dp))

            Text(
                modifier = Modifier.fillMaxWidth(0.74f),
                text = stringResource(R.string.customize_the_list_of_cards),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                maxLines = 2,
            )

            Box(modifier = Modifier.height(3.dp))

            // Shows the view model's current index over the player's card count, e.g. "3 / 20".
            Text(
                modifier = Modifier.fillMaxWidth(0.74f),
                text = "$liveCardIndex / $countCardsPlayer",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }

        // Scope tied to this composition, used to run the suspending snapTo from a menu click.
        val coroutineScope = rememberCoroutineScope()

        // The card menu opened from a top-card face; its offset is measured from the screen size,
        // e.g. 400dp by 800dp gives x = 400dp, y = 476dp.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            offset = DpOffset(x = screenWidth, y = screenHeight - 324.dp),
        )
        {
            // Going back is left to the view model; the swipe state is not touched.
            DropdownMenuItem(
                onClick = {
                    viewModel?.previousCard()
                    expanded = false
                }
            ) {
                Text("Previous Card")
            }

            DropdownMenuItem(
                onClick = {
                    coroutineScope.launch {
                        // Snapping to an edge anchor goes through the same settle branch as a
                        // finger swipe. That branch snaps back to 0 and calls swipeCard with 1,
                        // but it runs only while aboveCard is non-null.
                        swipeState.snapTo(1)
                    }
                    expanded = false
                }
            ) {
                Text("Next Card")
            }
            Divider()

            // Unlike a tap on the card, flipping from the menu does not call cardOpened, and
            // animOn is unchanged, so it animates when the card is at rest.
            DropdownMenuItem(onClick = {
                cardFace = cardFace.next
                expanded = false
            }) {
                Text("Flip Card")
            }
        }

        // Drawn after the column so the menu button and logo sit above the cards. It gets the same
        // reverseOn state the faces read.
        Header(screenWidth, eventListener, viewModel, reverseOn, countCardsPlayer)

        if (deppDlgActive) {
            // Tapping outside, pressing back or EXPLORE clears deepDlgActive, leaving the linked
            // card on top.
            AlertDialog(
                onDismissRequest = BindEducationDismissAction(viewModel),
                confirmButton = {
                    TextButton(onClick = BindEducationDismissAction(viewModel)) {
                        Text("EXPLORE")
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The placeholder text at 1sp adds a minimal first row above the image.
                        Text(text = "", fontSize = 1.sp)

                        Image(
                            painter = painterResource(id = R.drawable.ic_new_product_1),
                            contentDescription = "",
                            modifier = Modifier.size(56.dp)
                        )

                        Text(
                            text = stringResource(R.string.new_collection_of_cards_has_been_activated),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 24.dp),
                            color = PastelRedColor,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )

                        Divider(modifier = Modifier.padding(top = 16.dp))

                        Row(
                            modifier = Modifier.padding(top = 14.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A pill with a two-color horizontal gradient that groups the card
                            // count, a separator, the author photo and the author name.
                            Row(
                                modifier = Modifier
                                    .padding(top = 3.dp, end = 8.dp)
                                    .background(
                                        Brush.horizontalGradient(
                                            listOf(Color(0xFFB3F88E), Color(0xFF98CDC3))
                                        ),
                                        RoundedCornerShape(12.dp)
                                    )
                                    .padding(start = 11.dp, top = 3.dp, end = 8.dp, bottom = 3.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_card),
                                    contentDescription = "",
                                    modifier = Modifier.size(18.dp),
                                    tint = Silver
                                )
                                // The count of cards in the linked collection, as passed in by
                                // Education.
                                Text(
                                    text = deepCountCards.toString(),
                                    modifier = Modifier.padding(start = 6.dp),
                                    color = Silver,
                                    fontWeight = FontWeight.Bold
                                )
                                Text(
                                    text = "|",
                                    modifier = Modifier.padding(start = 11.dp),
                                    color = Silver,
                                    fontWeight = FontWeight.Bold
                                )
                                // Round 18dp author photo loaded through Glide, with drawable
                                // placeholders while loading and when the load fails.
                                GlideImage(
                                    imageModel = { deepUsrPhoto },
                                    modifier = Modifier
                                        .padding(start = 14.dp)
                                        .size(18.dp)
                                        .clip(RoundedCornerShape(9.5.dp))
                                        .border(BorderStroke(0.5.dp, Silver), RoundedCornerShape(9.5.dp)),
                                    imageOptions = ImageOptions(contentScale = ContentScale.Crop, contentDescription = ""),
                                    loading = { Image(painterResource(id = R.drawable.ic_holder_green), "") },
                                    failure = { Image(painterResource(id = R.drawable.ic_holder_error), "") }
                                )
                                Text(
                                    text = deepUsrName,
                                    modifier = Modifier.padding(start = 7.dp, end = 14.dp),
                                    color = Silver,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }

                        // Title and subtitle of the activated collection, shown full width below
                        // the pill.
                        Text(
                            text = deepTitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 11.dp),
                            color = DeepLinkTitleColor,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium,
                        )

                        Text(
                            text = deepSubtitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 8.dp),
                            color = SilverLight,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                        )
                    }
                },
            )
        }
    }
}

// Draws one flashcard face: autoplay speech, swipe hints and the speak/menu buttons.
@Composable
private fun CardShow(
    color: Color,
    text: String,
    swipeableState: SwipeableState<Int>? = null,
    eventListener: MainEventListener?,
    onVisibleMenu: () -> Unit,
    isFront: Boolean = true,
    viewModel: MainViewModel?,
    content: @Composable ColumnScope.() -> Unit
) {
    (viewModel?.autoplayOn?.observeAsState(false) ?: remember { mutableStateOf(false) })
        .apply {
            // Reads the autoplay state; with no view model a remembered false state means autoplay
            // never runs.
            if (value) {
                // Keyed on the face text, so it runs when this face enters composition and again
                // when a new card changes the text. Flipping composes the other face, which
                // launches its own effect.
                LaunchedEffect(text) {
                    // Only top-card faces get a swipe state, so the below card and empty texts
                    // never autoplay. Both view-model texts must also be non-empty.
                    if (text.isNotEmpty() && swipeableState != null) {
                        var textFront = viewModel?.textFront10 ?: ""
                        var textBack = viewModel?.textBack10 ?: ""
                        if (textFront.isNotEmpty() && textBack.isNotEmpty()) {
                            // swap is true when reverse mode is off. With reverse off, a front
                            // face speaks textFront10 then its text and a back face textBack10
                            // then its text. With reverse on, the pairing is the other way round.
                            val swap: Boolean = (viewModel?.reverseOn?.value == true).let { !it }
                            if (swap) {
                                val e = textBack
                                textBack = textFront
                                textFront = e
                            }
                            // speak gets the face text as its first argument and, as its second,
                            // the paired text and the face text joined by a comma.
                            if (isFront) {
                                eventListener?.speak(text,
                                    "$textBack, $text")
                            } else {
                                eventListener?.speak(text,
                                    "$textFront, $text")
                            }
                        }
                    }
                }
            }
        }

    // The face fills the FlipCard: content is centred with 24dp padding, and the hints and button
    // bar are aligned on top of it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color),
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
        // The hint opacity grows with the drag, e.g. a progress fraction of 0.5 gives 0.75. If
        // reading progress throws, it stays 0 and the hint is invisible.
        var alpha = 0f
        try {
            alpha = abs(swipeableState?.progress?.fraction ?: 0f)
            alpha += 0.25f
        } catch (_: Exception) {}
        // A positive direction shows the postpone hint in the bottom-start corner tilted -10
        // degrees. A negative direction shows the memorized hint in the bottom-end corner tilted
        // 10 degrees. A direction of 0 shows neither.
        if (swipeableState != null && swipeableState.direction > 0f) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(start = 48.dp, bottom = 48.dp)
                    .rotate(-10f)
                    .alpha(alpha)
                    .border(3.dp, red, RoundedCornerShape(8.dp))
                    .align(Alignment.BottomStart),
            ) {
                Text(
                    text = stringResource(R.string.postpone),
                    modifier = Modifier.padding(start = 18.dp, top = 8.dp, end = 18.dp, bottom = 8.dp),
                    color = red,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        if (swipeableState != null && swipeableState.direction < 0f) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(end = 48.dp, bottom = 48.dp)
                    .rotate(10f)
                    .alpha(alpha)
                    .border(3.dp, green, RoundedCornerShape(8.dp))
                    .align(Alignment.BottomEnd),
            ) {
                Text(
                    text = stringResource(R.string.memorized),
                    modifier = Modifier.padding(start = 18.dp, top = 8.dp, end = 18.dp, bottom = 8.dp),
                    color = green,
                    fontSize = 26.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
        // A 58dp bar pinned to the bottom of the face holds the speak button on the left and the
        // menu button on the right.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .align(Alignment.BottomEnd)) {
            // Manual speech uses the same pairing rule as autoplay but skips the autoplay,
            // swipe-state and empty-text checks, so it works on the below card too.
            IconButton(
                onClick = {
                    var textFront = viewModel?.textFront10 ?: ""
                    var textBack = viewModel?.textBack10 ?: ""
                    val swap: Boolean = (viewModel?.reverseOn?.value == true).let { !it }
                    if (swap) {
                        val e = textBack
                        textBack = textFront
                        textFront = e
                    }
                    if (isFront) {
                        eventListener?.speak(text,
                            "$textBack, $text")
                    } else {
                        eventListener?.speak(text,
                            "$textFront, $text")
                    }
                },
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.Speaker,
                    modifier = Modifier.size(28.dp),
                    contentDescription = null
                )
            }
            // Runs the caller's callback; for the top card that opens the card menu, for the below
            // card it does nothing.
            IconButton(
                onClick = onVisibleMenu,
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(start = 0.dp, top = 0.dp, end = 4.dp, bottom = 0.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.MoreVert,
                    modifier = Modifier.size(28.dp),
                    contentDescription = null
                )
            }
        }
    }
}

// Shrinks the font size until the text no longer overflows its height
@Composable
fun AutoSizeText(
    text: String,
    modifier: Modifier = Modifier,
    endFontSize: (TextStyle) -> Unit = {},
) {
    // текущее значение
    val scaledTextStyle = remember(text) { mutableStateOf(TextStyle(fontSize = 38.sp)) }
    // Keyed on text like the style, so new text starts again at 38sp and stays hidden until it
    // fits.
    val readyToDraw = remember(text) { mutableStateOf(false) }

    // Nothing is drawn until the layout fits, so the shrinking steps never flash on screen.
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (readyToDraw.value) drawContent() },
        textAlign = TextAlign.Center,
        onTextLayout = { textLayoutResult ->
            if (textLayoutResult.didOverflowHeight) {
                // Each overflowing layout scales the size by 0.9 and recomposes, e.g. 38sp, then
                // 34.2sp, then 30.78sp, until the text fits its height.
                scaledTextStyle.value = scaledTextStyle.value.copy(
                    fontSize = scaledTextStyle.value.fontSize * 0.9
                )
            } else {
                // Reports the final style once the text fits, then lets it draw.
                endFontSize.invoke(scaledTextStyle.value)
                readyToDraw.value = true
            }
        },
        style = scaledTextStyle.value
    )
}
// Основной заголовок экрана
@Composable
fun Header(
    minWidth: Dp,
    eventListener: MainEventListener?,
    viewModel: MainViewModel? = null,
    reverseOn: State<Boolean>,
    countCardsPlayer: Int
) {
    // Open state of the header dropdown, written by the menu button and by every menu item.
    val expanded = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // When an activity started through this launcher returns, a review prompt is requested. The
    // callback casts the context, so this composable must be hosted by a ComponentActivity.
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            viewModel?.showReviewInfo(context as ComponentActivity)
        }

    // Set by the finding-matches item when there are too few cards and read by DialogFewCards.
    val showFewCards = remember { mutableStateOf(false) }

    // Обрабатываем возможное отсутствие viewModel (null)
    val autoplayOnState: State<Boolean> = viewModel?.autoplayOn?.observeAsState(false)
        ?: remember { mutableStateOf(false) }

    // Offset from the left by the screen width minus 56dp, e.g. 344dp on a 400dp screen, so the
    // button sits at the top right.
    IconButton(
        onClick = { expanded.value = true },
        modifier = Modifier.offset(minWidth - 56.dp, 16.dp)
    ) {
        Icon(
            painterResource(id = R.drawable.ic_baseline_menu_24),
            contentDescription = ""
        )
        // Placed inside the button's content; the alert dialog opens in its own window, so the
        // placement does not affect where it appears.
        DialogFewCards(showFewCards)

        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {

            headerMenu(
                viewModel,
                reverseOn,
                eventListener,
                expanded,
                launcher,
                countCardsPlayer,
                context,
                showFewCards,
                autoplayOnState
            )
        } // DropDownMenu
    }
    // The logo is offset from the top-left corner, opposite the menu button.
    Image(
        painter = painterResource(id = R.drawable.ic_logo),
        contentDescription = stringResource(R.string.application_logo),
        modifier = Modifier
            .size(50.dp)
            .offset(x = 24.dp, y = 15.dp)
    )
}

// Finding matches plays rows of 5 cards and needs at least 3 for one step (MatchesViewModel).
private const val MIN_CARDS_MATCHES = 3

// Items of the header menu: statistics (then the in-app review through the launcher), finding
// matches, reverse flashcards, autoplay and sharing the app. Each item closes the menu.
@Composable
fun headerMenu(
    viewModel: MainViewModel?,
    reverseOn: State<Boolean>,
    eventListener: MainEventListener?,
    expanded: MutableState<Boolean>,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    countCardsPlayer: Int,
    context: Context,
    showFewCards: MutableState<Boolean>,
    autoplayOnState: State<Boolean>,
) {
    // With a null listener nothing is launched. Otherwise the statistics intent goes through the
    // launcher, whose result callback asks for the review.
    DropdownMenuItem(onClick = {
        expanded.value = false
        eventListener?.let { launcher.launch(it.showStatisticsScreen()) }
    }) { Text(stringResource(R.string.statistics)) }
    // A player with 2 cards gets the not-enough-cards dialog; one with 3 or more opens
    // MatchesActivity directly.
    DropdownMenuItem(onClick = {
        expanded.value = false
        if (countCardsPlayer < MIN_CARDS_MATCHES) showFewCards.value = true
        else context.startActivity(MatchesActivity.newInstance(context))
    }) { Text(stringResource(R.string.finding_matches)) }
    // Writes the negation of the observed value into the view model. The new value then flows back
    // through reverseOn to the faces and to this check mark.
    DropdownMenuItem(onClick = {
        expanded.value = false
        viewModel?.reverseOn?.value = !reverseOn.value
    }) { HeaderMenuCheck(reverseOn.value, stringResource(R.string.reverse_flashcards)) }
    // Autoplay is toggled the same way; CardShow reads the flag through its own observer.
    DropdownMenuItem(onClick = {
        expanded.value = false
        viewModel?.autoplayOn?.value = !autoplayOnState.value
    }) { HeaderMenuCheck(autoplayOnState.value, stringResource(R.string.autoplay)) }
    // Sharing is delegated to the listener and does nothing when it is null.
    DropdownMenuItem(onClick = {
        expanded.value = false
        eventListener?.shareApp()
    }) { Text(stringResource(R.string.share)) }
}

/**
 * Draws the check icon, filled or empty according to checked, followed by the label; it is used by
 * the reverse and autoplay items.
 */
@Composable
private fun HeaderMenuCheck(checked: Boolean, text: String) {
    Icon(
        painterResource(if (checked) R.drawable.check_select else R.drawable.check_select_empty),
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    Text(text, modifier = Modifier.padding(start = 8.dp))
}

// The end of the deck: shown when there is no card and beneath the last card while it is swiped.
@Composable
fun PlayTheEnd(screenWidth: Dp, screenHeight: Dp) {
    // Matches the flashcard's size, shape and elevation, so the end card lines up with the stack.
    Card(
        modifier = Modifier
            .width(screenWidth * 0.86f)
            .height(screenHeight * 0.74f - 96.dp),
        shape = RoundedCornerShape(9.dp),
        elevation = 7.dp,
        backgroundColor = CardColor,
    ) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                text = stringResource(R.string.create_cards_first),
                modifier = Modifier.padding(24.dp),
                fontSize = 18.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

// The FlipCard composable turns a card between its front and back faces.

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun FlipCard(
    cardFace: CardFace,
    onClick: (CardFace) -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = MaterialTheme.shapes.medium,
    elevation: Dp = 1.dp,
    animOn: Boolean = true,
    back: @Composable () -> Unit = {},
    front: @Composable () -> Unit = {}
) {
    // With animation off the angle jumps straight to the face's target; otherwise it tweens there
    // over 400ms with FastOutSlowInEasing.
    val angle = if (animOn) {
        val animatedAngle by animateFloatAsState(
            targetValue = cardFace.angle, animationSpec = tween(
                durationMillis = 400,
                easing = FastOutSlowInEasing
            )
        )
        animatedAngle
    } else {
        cardFace.angle
    }
    // The layer block is rebuilt only when the angle changes, so the graphics layer updates each
    // animation frame and not otherwise.
    val rotationY: GraphicsLayerScope.() -> Unit = remember(angle) {
        {
            this.rotationY = angle
            // A camera distance scaled by density keeps the 3D turn from looking stretched on
            // dense screens.
            cameraDistance = 12 * density
        }
    }
    Card(
        onClick = { onClick(cardFace) },
        modifier = modifier.graphicsLayer(rotationY),
        shape = shape,
        elevation = elevation
    ) {
        // At 90 degrees the card is edge-on. Up to that point the front is composed, past it the
        // back, so only one face exists at a time.
        if (angle <= 90f) {
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                front()
            }
        } else {
            // The back box is turned a further 180 degrees to cancel the card's rotation, so its
            // content reads the right way round.
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { this.rotationY = 180f },
                contentAlignment = Alignment.TopStart
            ) {
                back()
            }
        }
    }
}

// Lays out its content in a column when the device is in portrait and in a row otherwise.
@Composable
fun OrientationLayout(
    modifier: Modifier = Modifier,
    content: @Composable (isPortrait: Boolean) -> Unit
) {
    // Checked on each composition, so the layout switches when the configuration changes
    // orientation.
    if (LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT) {
        Column(modifier) {
            content(true)
        }
    } else {
        Row(modifier) {
            content(false)
        }
    }
}

// Demo card text on top, with the study and create-deck buttons laid out below it.
@Composable
fun ColumnScope.DemoCardWithButtons(textCard: String, navController: NavHostController?){
    // The card text takes 67% of the column height and the buttons the remaining 33%, so
    // AutoSizeText shrinks the text to fit its share.
    AutoSizeText(
        textCard,
        Modifier
            .weight(0.67f),
    )
    OrientationLayout(
        Modifier
            .weight(0.33f)
    ) {
        // Both buttons navigate to the Collections route with the same options; with a null
        // controller they do nothing.
        Button(onClick = { navController?.navigate(NavigationItem.Collections.route, DemoCardNavigateOptions(navController)) },
            Modifier.padding(end = 18.dp), shape = RoundedCornerShape(18.dp),
            border = BorderStroke(2.dp, Color.Black),
            colors = ButtonDefaults.buttonColors(backgroundColor = cardColor, contentColor = Color.Black),
        ) {
            AutoSizeText(stringResource(R.string.the_study))
        }
        Spacer(Modifier.size(5.dp))
        Button(onClick = { navController?.navigate(NavigationItem.Collections.route, DemoCardNavigateOptions(navController)) },
            shape = RoundedCornerShape(18.dp),
            border = BorderStroke(2.dp, Color.Black),
            colors = ButtonDefaults.buttonColors(backgroundColor = cardColor, contentColor = Color.Black),
        ) {
            AutoSizeText(stringResource(R.string.create_collection))
        }
    }
}

/**
 * Shows the not-enough-cards alert while the flag is true; both dismissing and OK reset it, so one
 * flag opens and closes it.
 */
@Composable
fun DialogFewCards(showFewCards: MutableState<Boolean>){
    if (showFewCards.value) {
        AlertDialog(
            onDismissRequest = {
                showFewCards.value = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showFewCards.value = false
                    }
                ) { Text(stringResource(R.string.ok)) }
            },
            modifier = Modifier
                .fillMaxWidth(),
            title = { Text(stringResource(R.string.not_enough_cards)) },
            text = { Text(stringResource(R.string.to_use_this_feature_add_more_cards)) }
        )
    }
}

@Preview
@Composable
fun DefaultPreviewEdu() {
    CardTheme() {
    }
}
