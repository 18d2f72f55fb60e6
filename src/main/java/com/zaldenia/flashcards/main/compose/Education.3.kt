package com.zaldenia.flashcards.main.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.SwipeableState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Speaker
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.ui.theme.green
import com.zaldenia.flashcards.main.ui.theme.red
import kotlin.math.abs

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
            // Without a view model the fallback state is always false, so autoplay never starts.
            if (value) {
                // Keyed on text, so speech fires once per new card text. Turning autoplay off
                // drops the effect and cancels it.
                LaunchedEffect(text) {
                    // Only a card given a swipeable state autoplays; the speak button below still
                    // works without one.
                    if (text.isNotEmpty() && swipeableState != null) {
                        var textFront = viewModel?.textFront10 ?: ""
                        var textBack = viewModel?.textBack10 ?: ""
                        // Autoplay stays silent unless both textFront10 and textBack10 are
                        // non-empty.
                        if (textFront.isNotEmpty() && textBack.isNotEmpty()) {
                            // Swapping happens unless reverseOn is exactly true, so a null value
                            // counts as not reversed and the two texts are exchanged.
                            val swap: Boolean = (viewModel?.reverseOn?.value == true).let { !it }
                            if (swap) {
                                val e = textBack
                                textBack = textFront
                                textFront = e
                            }
                            if (isFront) {
                                // The second argument puts the opposite side first, e.g. back "B"
                                // and text "A" give "B, A".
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
        var alpha = 0f
        // If reading the swipe progress throws, alpha stays 0 and the hint labels are invisible.
        try {
            // Alpha grows with the swipe, e.g. fraction 0 gives 0.25 at rest and 0.5 gives 0.75.
            alpha = abs(swipeableState?.progress?.fraction ?: 0f)
            alpha += 0.25f
        } catch (_: Exception) {}
        // A positive swipe direction shows the postpone label at bottom start; a direction of 0
        // shows neither label.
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
        // A negative swipe direction shows the memorized label at bottom end.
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
        // This 58 dp bar is drawn over the bottom of the centered content.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(58.dp)
            .align(Alignment.BottomEnd)) {
            // Unlike autoplay, this skips the empty-text checks, so empty sides still produce a ",
            // text" phrase.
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
