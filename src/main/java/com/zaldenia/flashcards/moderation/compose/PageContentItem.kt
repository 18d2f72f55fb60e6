/*
 * Renders one row of a moderation list for a public collection. The row looks up an (id,
 * collection) pair by index and counts the remarks whose collectionID equals that id. It then lays
 * out an avatar, author name, remark badge, publish date, subtitle and a coloured status label.
 * The listener, view model and result launcher given at construction are only passed on, to the
 * row click, the language button and the menu. The remark-count state is shared between the badge
 * and the menu, and the menu's expanded flag is kept per row.
 */
package com.zaldenia.flashcards.moderation.compose

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.Statuses
import com.zaldenia.flashcards.main.ui.theme.RedDelete
import com.zaldenia.flashcards.main.ui.theme.Silver
import com.zaldenia.flashcards.moderation.ModerationEventListener
import com.zaldenia.flashcards.moderation.ModerationViewModel
import com.zaldenia.flashcards.moderation.ui.theme.statusBlue
import com.zaldenia.flashcards.moderation.ui.theme.statusGreen
import com.zaldenia.flashcards.moderation.ui.theme.statusRed
import com.zaldenia.flashcards.utils.formatDateByUnixTime

/**
 * The first value of each pair is the key that remarks are matched against through
 * RemarkDat.collectionID. Both listener and viewModel are nullable and are forwarded unchecked.
 */
class PageContentItem(
    private val items: List<Pair<String,PublicCollectionDat>>,
    private val eventListener: ModerationEventListener?,
    private val remarks: Map<String,RemarkDat>,
    private val viewModel: ModerationViewModel?,
    private val resultRemarksActivity: ManagedActivityResultLauncher<Intent, ActivityResult>
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Indexes the list directly, so an index outside 0 until items.size throws. The caller's
        // item count must match items.size.
        val element = items[index]
        // TopStart is the default for children that set no alignment, so the image and text column
        // anchor to the top-left. The language button and menu icon pin themselves to TopEnd.
        Box(modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = ShowEditAction(eventListener, element)), contentAlignment = Alignment.TopStart) {

            // The flag is remembered per item, so each row's menu opens and closes on its own.
            val isExpended = remember { mutableStateOf(false) }
            // Although remembered, this value is recomputed from remarks on every recomposition,
            // so any change made through ModerationMenuContent lasts only until this item
            // recomposes again.
            val remarksCountImpl = remember{ mutableStateOf(0) }
            // number of remarks attached to this collection
            remarksCountImpl.value = remarks.values.count { it.collectionID == element.first }
            // The 42dp end padding places this button to the left of the menu icon, which sits
            // flush at TopEnd.
            ButtonLanguage(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 42.dp, top = 6.dp), lang = element.second.language, viewModel, element = element
            )

            // Keying remember on the state holder keeps the same action object across
            // recompositions while that holder is unchanged.
            IconButton(
                onClick = remember(isExpended) { ExpandMenuAction(isExpended) },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 6.dp)) {
                // Receives the same count state the badge reads, so a value it writes shows in the
                // badge until the next recomposition recounts.
                ModerationMenuContent(
                    expandedState = isExpended,
                    viewModel = viewModel,
                    element = element,
                    remarksCountState = remarksCountImpl, eventListener = eventListener, resultRemarksActivity = resultRemarksActivity
                )
            }

            // The image is 32dp wide from a 19dp start inset, so it ends at 51dp, inside the
            // column's 72dp start inset. A placeholder shows while loading and on failure.
            GlideImage(
                imageModel = { element.second.photo },
                modifier = Modifier
                    .padding(start = 19.dp, top = 21.dp)
                    .size(32.dp)
                    .clip(RoundedCornerShape(12.dp)),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop, contentDescription = ""),
                loading = { Image(painterResource(id = R.drawable.ic_holder_image), "") },
                failure = { Image(painterResource(id = R.drawable.ic_holder_error_104), "") }
            )
            Column(
                modifier = Modifier.padding(start = 72.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The badge is placed inline after the author name.
                Row (modifier = Modifier.padding(top = 15.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start){
                    Text(
                        text = element.second.userName,
                        fontWeight = FontWeight.Medium,
                        fontSize = 18.sp
                    )

                    // With zero matching remarks no badge is drawn. For example, three remarks
                    // with this collection's id show "3".
                    if(remarksCountImpl.value > 0) {
                        // The outer padding spaces the badge from the name and the inner padding
                        // sits inside the border, so the digits do not touch the frame.
                        Text(
                            modifier = Modifier
                                .padding(start = 8.dp)
                                .border(
                                    border = BorderStroke(1.dp, RedDelete),
                                    shape = RoundedCornerShape(6.dp)
                                )
                                .padding(start = 6.dp, end = 6.dp),
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            color = RedDelete,
                            text = remarksCountImpl.value.toString()
                        )

                    }
                }
                // pubDate is passed through the project's unix-time formatter unchanged.
                Text(
                    modifier = Modifier.padding(top = 1.dp),
                    fontWeight = FontWeight.Normal,
                    fontSize = 12.sp,
                    color = Silver,
                    text = formatDateByUnixTime(element.second.pubDate)
                )
                Text(
                    modifier = Modifier.padding(top = 8.dp, end = 48.dp),
                    fontWeight = FontWeight.Normal,
                    fontSize = 14.sp,
                    text = element.second.subtitle
                )
                // Matches the raw status against each enum entry's status field. An unrecognised
                // value falls back to NEW_COLLECTION, so its label reads as new.
                val statuses = Statuses.values().firstOrNull { it.status == element.second.status } ?: Statuses.NEW_COLLECTION
                Text(
                    modifier = Modifier.padding(top = 3.dp),
                    fontWeight = FontWeight.Medium,
                    fontSize = 12.sp,
                    color = when(element.second.status){
                        // Colour is chosen from the raw value, not from the resolved enum, but the
                        // two agree: an unknown status gets NEW_COLLECTION's text and the same
                        // statusRed as the else branch.
                        Statuses.NEW_COLLECTION.status -> {
                            statusRed
                        }
                        Statuses.VERIFIED_ADMIN.status ->{
                            statusGreen
                        }
                        Statuses.REJECT_ADMIN.status -> {
                            statusBlue
                        }
                        else -> {
                            statusRed
                        }
                    },
                    text = stringResource(id = statuses.textId)
                )
                // The divider sits inside the padded column, so it starts at 72dp rather than at
                // the row edge.
                Divider(modifier = Modifier.padding(top = 17.dp, end = 22.dp))
            }
        }
    }
}
