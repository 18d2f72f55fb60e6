/*
 * Renders one collection's card in the main list and connects its controls to MainViewModel.
 * BindCollectionsCardsBody wraps a collection entry and the caller's checked state in a
 * CollectionsCardItem and returns its Content as a composable lambda. A tap on the card and a
 * toggle of the card's Switch both go through collectionsCardsSwitchHandler, so both write the
 * same MutableState and pass the same value to chengActive. The menu button sets a remembered flag
 * through collectionsCardsMenuHandler, and collectionsCardsMenuContent hands that flag, the nine
 * dialog flags and the account values on to BindCollectionMenuContent.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.Pink
import com.zaldenia.flashcards.main.ui.theme.PinkLight
import com.zaldenia.flashcards.main.ui.theme.Silver

/**
 * Holds the collection entry (its key plus its data), the caller-owned checked state and the view
 * model. The uid, pubCollections, blocked, subscription and eventListener values are not read by
 * the card's own layout and are only forwarded to the menu. The class keeps no state of its own;
 * everything remembered lives in Content's composition.
 */
class CollectionsCardItem(private val course: Map.Entry<String, CollectionDat>,
                          private val checkedState: MutableState<Boolean>,
                          private val viewModel: MainViewModel,
                          private val uid: String,
                          private val pubCollections: Map<String, PublicCollectionDat>,
                          private val blocked: Boolean,
                          private val subscription: Boolean,
                          private val eventListener: MainEventListener?) {

    /**
     * Stacks the switch row, the subtitle, a gradient badge with the optional photo and the card
     * count, and finally the title with the menu button at its end. BindCollectionsCardsBody
     * builds a new instance on every run, so the remember calls below are tied to their position
     * in the composition, not to this object.
     */
    @Composable
    fun Content() {
        Column(verticalArrangement = Arrangement.Top,
               horizontalAlignment = Alignment.Start) {
            Row(modifier = Modifier
                .padding(start = 8.dp,
                         top = 8.dp,
                         end = 8.dp,
                         bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The switch reads checkedState and its handler writes it. Its position therefore
                // follows the caller's state, including changes made by a tap on the card through
                // BindCollectionsCardsClick.
                Switch(
                    checked = checkedState.value,
                    onCheckedChange = collectionsCardsSwitchHandler(
                        viewModel,
                        course,
                        checkedState,
                    ),
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = Pink,
                        checkedTrackColor = Pink,
                    ),
                )
                Text(
                    text = stringResource(R.string.the_study),
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.Medium,
                )
            }
            Text(
                text = course.value.subtitle,
                modifier = Modifier.padding(8.dp),
            )
            // The order of the modifiers sets the layout. The first padding works as an outer
            // margin, the background then paints a pill with 12 dp corners over the remaining
            // area, and the second padding insets the badge contents inside that pill. Putting the
            // background after the second padding would shrink the gradient to the contents alone.
            Row(modifier = Modifier
                .padding(start = 8.dp,
                         top = 3.dp,
                         end = 8.dp)
                .background(
                    brush =
                    Brush.horizontalGradient(listOf(
                        Color(0xFFB3F88E),
                        Color(0xFF98CDC3),
                    )),
                    shape = RoundedCornerShape(12.dp)
                )
                .padding(start = 11.dp,
                         top = 3.dp,
                         end = 11.dp,
                         bottom = 3.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // When the photo string is empty, no image, placeholder or error holder is
                // composed, and the badge starts with the card icon.
                if (course.value.photo.isNotEmpty()) {
                    // The corner radius of 9.5 dp is half of the 19 dp size, so the clip and the
                    // border both draw a circle. The green holder appears while Glide loads the
                    // image, and the error holder appears if the load fails.
                    GlideImage(
                        imageModel = { course.value.photo },
                        modifier = Modifier
                            .padding(end = 6.dp)
                            .size(19.dp)
                            .clip(shape = RoundedCornerShape(9.5.dp))
                            .border(width = 0.5.dp, color = Silver, shape = RoundedCornerShape(9.5.dp)),
                        imageOptions = ImageOptions(contentScale = ContentScale.Crop, contentDescription = ""),
                        loading = { Image(painterResource(id = R.drawable.ic_holder_green), "") },
                        failure = { Image(painterResource(id = R.drawable.ic_holder_error), "") }
                    )
                }
                Icon(painter = painterResource(id = R.drawable.ic_card),
                     contentDescription = "",
                     modifier = Modifier.size(18.dp))
                // Shows the stored count as given. No formatting or limit is applied, so a count
                // of 1234 is displayed as "1234".
                Text(
                    text = course.value.count.toString(),
                    modifier = Modifier.padding(start = 8.dp),
                    color = Color.Black,
                    fontWeight = FontWeight.Bold,
                )
            }

            Box(modifier = Modifier
                .fillMaxWidth()) {
                // The 48 dp end padding keeps the title clear of the menu button, which shares
                // this Box and is aligned to its end.
                MarqueeText(
                    text = course.value.title,
                    modifier = Modifier
                        .padding(start = 8.dp, end = 48.dp)
                        .align(Alignment.CenterStart),
                    gradientEdgeColor = PinkLight,
                    fontWeight = FontWeight.Bold,
                )

                // Visibility flags for the context menu and the dialogs it opens
                val cardContextMenu = remember { mutableStateOf(false) }
                val showDialogPublished = remember { mutableStateOf(false) }
                val showDialogUserBlocked = remember { mutableStateOf(false) }
                val showDialogDeletedAdmin = remember { mutableStateOf(false) }
                val showDialogProVersion = remember { mutableStateOf(false) }
                val showDialogDelete = remember { mutableStateOf(false) }
                val showDialogPublication = remember { mutableStateOf(false) }
                val showDialogModeration = remember { mutableStateOf(false) }
                val showDialogReject = remember { mutableStateOf(false) }
                val showDialogAppeal = remember { mutableStateOf(false) }

                // The key is the remembered flag object, which stays the same for the card's whole
                // time in the composition. The click lambda is therefore built once, not on every
                // recomposition.
                val onMenuClick = remember(cardContextMenu) {
                    collectionsCardsMenuHandler(cardContextMenu) }

                IconButton(onClick = onMenuClick,
                           modifier = Modifier
                               .align(Alignment.BottomEnd)) {
                    // The menu content is composed inside the button, together with the card's
                    // data and every dialog flag. In this file, cardContextMenu is only ever set
                    // to true, and none of the dialog flags is written at all.
                    collectionsCardsMenuContent(cardContextMenu,
                                        showDialogProVersion,
                                        showDialogDelete,
                                        showDialogPublished,
                                        showDialogDeletedAdmin,
                                        showDialogUserBlocked,
                                        showDialogPublication,
                                        showDialogModeration,
                                        showDialogReject,
                                        showDialogAppeal,
                                        course,
                                        uid,
                                        pubCollections,
                                        blocked,
                                        subscription,
                                        viewModel,
                                        eventListener)
                }
            }
        }
    }
}

/**
 * Switch handler of a collection card: shows the new position at once and stores it as the
 * collection's active flag.
 */
internal fun collectionsCardsSwitchHandler(
    viewModel: MainViewModel,
    course: Map.Entry<String, CollectionDat>,
    checkedState: MutableState<Boolean>,
): (Boolean) -> Unit = { checked ->
    checkedState.value = checked
    viewModel.chengActive(checked, course)
}

// A tap on the card toggles it the same way as its switch.
internal fun BindCollectionsCardsClick(viewModel: MainViewModel, entry: Map.Entry<String, CollectionDat>, state: MutableState<Boolean>): () -> Unit =
    { collectionsCardsSwitchHandler(viewModel, entry, state)(!state.value) }

/**
 * Returns a composable lambda instead of composing directly, so a caller can pass the card body as
 * a slot. Each invocation creates a fresh CollectionsCardItem around the same caller-owned state
 * object.
 */
internal fun BindCollectionsCardsBody(
    entry: Map.Entry<String, CollectionDat>, state: MutableState<Boolean>, viewModel: MainViewModel, uid: String,
    pubCollections: Map<String, PublicCollectionDat>, blocked: Boolean, subscription: Boolean, eventListener: MainEventListener?,
): @Composable () -> Unit = { CollectionsCardItem(entry, state, viewModel, uid, pubCollections, blocked, subscription, eventListener).Content() }

/**
 * Only opens the menu and never closes it, so repeated taps leave the flag true.
 */
internal fun collectionsCardsMenuHandler(cardContextMenu: MutableState<Boolean>): () -> Unit = { cardContextMenu.value = true }

/**
 * The card's menu and dialogs (BindCollectionMenuContent); each of the card's nine dialog flags
 * backs one of its dialogs.
 */
@Composable
internal fun collectionsCardsMenuContent(
    cardContextMenu: MutableState<Boolean>, showDialogProVersion: MutableState<Boolean>, showDialogDelete: MutableState<Boolean>,
    showDialogPublished: MutableState<Boolean>, showDialogDeletedAdmin: MutableState<Boolean>, showDialogUserBlocked: MutableState<Boolean>,
    showDialogPublication: MutableState<Boolean>, showDialogModeration: MutableState<Boolean>, showDialogReject: MutableState<Boolean>,
    showDialogAppeal: MutableState<Boolean>, course: Map.Entry<String, CollectionDat>, uid: String,
    pubCollections: Map<String, PublicCollectionDat>, blocked: Boolean, subscription: Boolean, viewModel: MainViewModel,
    eventListener: MainEventListener?,
) = BindCollectionMenuContent(cardContextMenu, showDialogPublished, showDialogUserBlocked, showDialogDeletedAdmin, showDialogProVersion, course, uid,
    pubCollections, showDialogDelete, blocked, subscription, showDialogPublication, showDialogModeration, showDialogReject, viewModel,
    eventListener, showDialogAppeal)
