package com.zaldenia.flashcards.main.compose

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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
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
import androidx.navigation.NavHostController
import com.skydoves.landscapist.glide.GlideImage
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.main.CardModel
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.CardBackColor
import com.zaldenia.flashcards.main.ui.theme.CardColor
import com.zaldenia.flashcards.main.ui.theme.DeepLinkTitleColor
import com.zaldenia.flashcards.main.ui.theme.PastelRedColor
import com.zaldenia.flashcards.main.ui.theme.Silver
import com.zaldenia.flashcards.main.ui.theme.SilverLight
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// Education screen: the swipeable card stack with its counter, the card menu
// and the dialog shown for an activated deep link collection.
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BindEducation(
    eventListener: MainEventListener,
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

    Box(modifier = Modifier
        .fillMaxSize()
        .background(NavigationItem.Home.backgroundColor)
    ) {

        val MYCONFIGURATION = LocalConfiguration.current
        val screenWidth = MYCONFIGURATION.screenWidthDp.dp
        val screenHeight = MYCONFIGURATION.screenHeightDp.dp
        // The stack starts at the centre anchor.
        val swipeState = rememberSwipeableState(0)
        val MYDENSITY = LocalDensity.current
        val sizePx = with(MYDENSITY) { screenWidth.toPx() }
        // Offset in pixels maps to state: a full screen width left settles at -1, centre at 0, and
        // a full width right at 1. For example, 360dp at density 3 gives anchors at -1080, 0 and
        // 1080 px.
        val anchors = mapOf(-sizePx to -1, 0f to 0, sizePx to 1)
        var expanded by remember { mutableStateOf(false) }
        var cardFace by remember { mutableStateOf(CardFace.Front) }
        // Without a view model, the reverse flag stays false, so cards show their normal
        // orientation.
        val reverseOn = viewModel?.reverseOn?.observeAsState(false) ?: remember { mutableStateOf(false) }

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

            var animOn by remember { mutableStateOf(true) }

            if (aboveCard != null) {
                Box(modifier = Modifier.wrapContentSize()) {
                    // 200 matches none of the anchor states -1, 0 or 1, so if the progress can't
                    // be read, neither the settle branch nor the reset branch runs on this pass.
                    var to = 200
                    try {
                        to = swipeState.progress.to
                    } catch (e: Exception) {
                        // keep the fallback value when the progress can't be read
                    }

                    // While the target is an edge anchor, the next card, or the end screen, is
                    // emitted before FlipCard in the same Box. That places it underneath the card
                    // being swiped away.
                    if (to == -1 || to == 1) {
                        if (belowCard != null) {
                            Card(
                                modifier = Modifier
                                    .width(screenWidth * 0.86f)
                                    .height(screenHeight * 0.74f - 96.dp),
                                shape = RoundedCornerShape(9.dp),
                                elevation = 7.dp,
                            ) {
                                // With reverseOn, each face swaps both its content and its colour,
                                // so the back side is studied first.
                                CardShow(
                                    if (!reverseOn.value) CardColor else CardBackColor,
                                    if (!reverseOn.value) belowCard.card.front else belowCard.card.back,
                                    null,
                                    eventListener,
                                    {},
                                    viewModel = viewModel
                                ) { }
                            }
                        } else {
                            // There is no next card, so the end screen is what shows beneath the
                            // outgoing card.
                            PlayTheEnd(screenWidth, screenHeight)
                        }

                        // Once a swipe has settled on an edge anchor, this flips a back-up card to
                        // the front without animation, snaps the offset back to 0, and only then
                        // reports the direction. The flip comes first so that the next card's
                        // content appears front-up.
                        if ((to == -1 || to == 1) && swipeState.direction == 0f) {
                            // the swipe has settled: reset the card and report the direction
                            LaunchedEffect(true) {
                                // Only a card showing its back is flipped, since next toggles the
                                // face.
                                if (cardFace == CardFace.Back) {
                                    animOn = false
                                    cardFace = cardFace.next
                                }
                                swipeState.snapTo(0)
                                viewModel?.swipeCard(to)
                            }
                        }
                    }

                    // Animation is switched off for the silent flip after a swipe. It is turned
                    // back on only when the card rests at the centre, so a tap flip animates
                    // again.
                    if (to == 0 && swipeState.direction == 0f) {
                        LaunchedEffect(true) {
                            animOn = true
                        }
                    }

                    FlipCard(
                        cardFace,
                        {
                            // A tap flips the card and reports cardOpened. The menu's Flip Card
                            // item below flips it without that report.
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
                            CardShow(
                                if (!reverseOn.value) CardBackColor else CardColor,
                                if (!reverseOn.value) aboveCard.card.back else aboveCard.card.front,
                                swipeState,
                                eventListener,
                                { expanded = true },
                                false,
                                viewModel
                            ) { }
                        },
                        {
                            CardShow(
                                if (!reverseOn.value) CardColor else CardBackColor,
                                if (!reverseOn.value) aboveCard.card.front else aboveCard.card.back,
                                swipeState,
                                eventListener,
                                { expanded = true },
                                true,
                                viewModel
                            ) { }
                        }
                    )
                }
            } else {
                // With no current card, the end screen is shown and the swipe-settling logic never
                // runs.
                PlayTheEnd(screenWidth, screenHeight)
            }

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

            // This shows the current card index over the total number of cards, as passed in by
            // the caller.
            Text(
                modifier = Modifier.fillMaxWidth(0.74f),
                text = "$liveCardIndex / $countCardsPlayer",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }

        val coroutineScope = rememberCoroutineScope()

        // The menu is opened from a card's callback and positioned relative to the outer Box. The
        // x offset is the full screen width and the y offset is 324dp above the screen height.
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            offset = DpOffset(x = screenWidth, y = screenHeight - 324.dp),
        )
        {
            DropdownMenuItem(
                onClick = {
                    coroutineScope.launch {
                        // Snapping to an edge anchor goes through the same settle branch as a
                        // finger swipe. That branch snaps back to 0 and calls swipeCard with -1 or
                        // 1, but it runs only while aboveCard is non-null.
                        swipeState.snapTo(-1)
                    }
                    expanded = false
                }
            ) {
                Text("Previous Card")
            }

            DropdownMenuItem(
                onClick = {
                    coroutineScope.launch {
                        swipeState.snapTo(1)
                    }
                    expanded = false
                }
            ) {
                Text("Next Card")
            }
            Divider()

            DropdownMenuItem(onClick = {
                cardFace = cardFace.next
                expanded = false
            }) {
                Text("Flip Card")
            }
        }

        // The header is emitted after the card column in the same Box, so it draws on top of it.
        Header(screenWidth, eventListener, viewModel, reverseOn, countCardsPlayer)

        if (deppDlgActive) {
            // The dismiss request is ignored, so tapping outside or pressing back keeps the
            // dialog. Only EXPLORE acts, by calling swipeCard(0), and the dialog shows for as long
            // as deppDlgActive stays true.
            AlertDialog(
                onDismissRequest = { },
                confirmButton = {
                    TextButton(onClick = {
                        viewModel?.swipeCard(0)
                    }) {
                        Text("EXPLORE")
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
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
                                // The count is shown as given, so the default -1 appears as "-1"
                                // when no count is passed.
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
                                // The placeholder shows while the photo loads, and the error
                                // drawable shows if it fails. A 9.5dp radius on an 18dp box clips
                                // it to a circle.
                                GlideImage(
                                    imageModel = deepUsrPhoto,
                                    modifier = Modifier
                                        .padding(start = 14.dp)
                                        .size(18.dp)
                                        .clip(RoundedCornerShape(9.5.dp))
                                        .border(BorderStroke(0.5.dp, Silver), RoundedCornerShape(9.5.dp)),
                                    contentScale = ContentScale.Crop,
                                    contentDescription = "",
                                    placeHolder = painterResource(id = R.drawable.ic_holder_green),
                                    error = painterResource(id = R.drawable.ic_holder_error)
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
