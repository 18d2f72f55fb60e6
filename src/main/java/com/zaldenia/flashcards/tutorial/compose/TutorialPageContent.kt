/*
 * Renders one page of a tutorial pager: a title, a description and a phone outline with a
 * screenshot laid over it, all drawn from the page's entry in tabData. Screen height, screen width
 * and bottom height are fixed at construction, and the invoke extension reads tabData[page] each
 * time the pager composes a page. Screen height decides two things: whether an extra top gap
 * appears and how much the phone mockup is scaled. A trailing box of heightBottom keeps that much
 * space free below the mockup.
 */
package com.zaldenia.flashcards.tutorial.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope
import com.zaldenia.flashcards.R

internal class TutorialPageContent(
    private val heightScreen: Dp,
    private val widthScreen: Dp,
    private val tabData: List<TutorialPage>,
    private val heightBottom: Dp,
) {
    /**
     * Horizontal margin for the text and the mockup. The text width is widthScreen minus twice
     * this, so a 360dp screen gives 312dp text, shifted right by 24dp.
     */
    private val standardMarginX = 24.dp

    @OptIn(ExperimentalPagerApi::class)
    @Composable
    operator fun PagerScope.invoke(
        page: Int,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = 96.dp,
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The content column is capped at 448dp wide. The text widths below come from
            // widthScreen, not from this cap.
            Column(
                modifier = Modifier
                    .widthIn(max = 448.dp)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Only screens taller than 920dp get this extra 156dp gap above the title.
                if (heightScreen > 920.dp) {
                    Spacer(modifier = Modifier.size(156.dp))
                }
                Text(
                    modifier = Modifier
                        .width(widthScreen - standardMarginX * 2)
                        .offset(
                            x = standardMarginX,
                            y = 0.dp,
                        ),
                    text = tabData[page].title,
                    color = Color.Black,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    modifier = Modifier
                        .width(widthScreen - standardMarginX * 2)
                        .offset(
                            x = standardMarginX,
                            y = 0.dp,
                        )
                        .padding(
                            top = 6.dp,
                        ),
                    text = tabData[page].desc,
                    color = Color.Black,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Normal,
                )
                Spacer(modifier = Modifier.size(12.dp))
                // This column fills the height left after the text. Bottom arrangement pushes the
                // mockup and the reserved box down to the bottom edge.
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Bottom,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Enlarges the phone mockup on tall screens
                    val mratio = remember {
                        // remember has no key, so the ratio is computed once for this composition
                        // and does not change if heightScreen changes later. For example, 800dp is
                        // above 748dp, so the ratio is 1.4 and the frame becomes 296.8 by 432.6dp.
                        if (heightScreen > 748.dp) 1.4f else 1f
                    }
                    Box(
                        modifier = Modifier.wrapContentSize(),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // FillBounds stretches the phone outline to exactly the scaled frame size,
                        // ignoring its own aspect ratio.
                        Image(
                            modifier = Modifier
                                .size(
                                    width = (212 * mratio).dp,
                                    height = (309 * mratio).dp,
                                )
                                .offset(
                                    x = standardMarginX,
                                    y = 0.dp,
                                ),
                            painter = painterResource(id = R.drawable.ic_phv),
                            contentScale = ContentScale.FillBounds,
                            contentDescription = stringResource(id = R.string.mobile_phone_outline),
                        )
                        // This column matches the frame's size and is drawn after it in the Box,
                        // so the screenshot sits on top, centred in the frame. Its offset is 1dp
                        // less than the frame's.
                        Column(
                            modifier = Modifier
                                .size(
                                    width = (212 * mratio).dp,
                                    height = (309 * mratio).dp,
                                )
                                .offset(
                                    x = standardMarginX - 1.dp,
                                    y = 0.dp,
                                ),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The screenshot is 16dp narrower than the frame at ratio 1, or 22.4dp
                            // at 1.4. Crop with TopCenter keeps the top of the image when it must
                            // be trimmed.
                            Image(
                                modifier = Modifier
                                    .width((196 * mratio).dp)
                                    .padding(
                                        top = 8.dp,
                                    ),
                                painter = painterResource(tabData[page].resId),
                                alignment = Alignment.TopCenter,
                                contentScale = ContentScale.Crop,
                                contentDescription = stringResource(id = R.string.screenshot_of_the_application_interface),
                            )
                        }
                    }
                    // A square of side heightBottom, which reserves that much height beneath the
                    // mockup.
                    Box(modifier = Modifier.size(heightBottom))
                }
            }
        }
    }
}
