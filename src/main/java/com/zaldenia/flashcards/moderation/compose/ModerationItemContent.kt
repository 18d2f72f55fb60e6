/*
 * Draws one row of a lazy list of moderation appeals, picking the appeal pair by index from items.
 * Each row keeps its own remembered expanded flag. Both the row click and the icon button hand
 * that flag to menu helpers, and MoreIconContent gets the same flag along with the nullable view
 * model and the pair. The row shows the photo, with placeholder images while it loads and when it
 * fails, then the user name, the formatted creation date, the text, a status label coloured by
 * status number, and a divider.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import com.zaldenia.flashcards.data.firebase.AppealDat
import com.zaldenia.flashcards.data.firebase.AppealStatus
import com.zaldenia.flashcards.main.ui.theme.Silver
import com.zaldenia.flashcards.moderation.ModerationViewModel
import com.zaldenia.flashcards.moderation.ui.theme.statusBlue
import com.zaldenia.flashcards.moderation.ui.theme.statusGreen
import com.zaldenia.flashcards.moderation.ui.theme.statusRed
import com.zaldenia.flashcards.utils.formatDateByUnixTime

class ModerationItemContent(
    private val items: List<Pair<String, AppealDat>>,
    private val viewModel: ModerationViewModel?,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) = with(scope) {
        // The index must fall inside items, so the list that supplies the item count has to be
        // this same list; otherwise get throws.
        val item = items[index]
        // Remembered without keys, so the flag survives recompositions of this row but resets once
        // the row leaves composition.
        val expandedState = remember { mutableStateOf(false) }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // A new helper is built and called on every click, and each one wraps the same
                    // state object.
                    OpenMenuOnRowClick(expandedState)()
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Here the helper instance itself is the onClick lambda, unlike the row click, which
            // calls it at once.
            IconButton(
                onClick = OpenMenuOnIconClick(expandedState),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 6.dp)
            ) {
                // Gets the whole pair, not just the AppealDat, so the menu can use the String
                // first element too.
                MoreIconContent(expandedState,
                    viewModel = viewModel,
                    ap = item
                )
            }

            // The image spans 19dp to 51dp from the left edge (19dp start padding plus 32dp size),
            // which leaves a 21dp gap before the text column at 72dp.
            GlideImage(
                imageModel = { item.second.photo },
                modifier = Modifier
                    .padding(
                        start = 19.dp,
                        top = 21.dp
                    )
                    .size(32.dp)
                    .clip(RoundedCornerShape(12.dp)),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop, contentDescription = ""),
                // shown while the image is loading.
                loading = { Image(painterResource(id = R.drawable.ic_holder_image), "") },
                // shown when the request failed.
                failure = { Image(painterResource(id = R.drawable.ic_holder_error_104), "") },
            )

            // The 72dp start padding puts the text to the right of the image; the IconButton stays
            // pinned to the top end of the Box.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 72.dp)
            ) {
                Text(
                    modifier = Modifier
                        .padding(top = 15.dp),
                    text = item.second.userName,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium
                )
                Text(
                    modifier = Modifier
                        .padding(top = 1.dp),
                    text = formatDateByUnixTime(item.second.createDate),
                    color = Silver,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                )
                // The 48dp end padding keeps long appeal text out from under the top-end
                // IconButton, whose usual touch target is 48dp wide.
                Text(
                    modifier = Modifier.padding(top = 8.dp, end = 48.dp),
                    text = item.second.text,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
                // A status number that matches no AppealStatus falls back to NEW, so the label
                // always has a string resource.
                val appealStatus =
                    AppealStatus.values().firstOrNull { it.num == item.second.status }
                        ?: AppealStatus.NEW
                // The colour is picked from the raw status number: NEW gives red, APPROVED gives
                // green, and every other value, including unknown ones, gives blue.
                val statusColor =
                    when (item.second.status) {
                        AppealStatus.NEW.num -> {
                            statusRed
                        }
                        AppealStatus.APPROVED.num -> {
                            statusGreen
                        }
                        else -> {
                            statusBlue
                        }
                    }
                Text(
                    modifier = Modifier
                        .padding(top = 3.dp),
                    text = stringResource(id = appealStatus.textId),
                    color = statusColor,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium,
                )

                // Sits inside the column, so it starts at 72dp and stops 22dp short of the right
                // edge.
                Divider(
                    modifier = Modifier
                        .padding(
                            top = 17.dp,
                            end = 22.dp,
                        )
                )
            }
        }
    }
}
