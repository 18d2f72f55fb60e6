/*
 * Returns composable content for the back face of a card page: a full-size box filled with the
 * card-back color, holding a column that shows the back text of the pair's CardDat.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.main.ui.theme.CardBackColor
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.main.compose.AutoSizeText

@Composable
internal fun PageCardBack(
    element: Pair<String, CardDat>,
) = @Composable {
    // The outer Box paints the background over the whole area, while the inner Column's 24 dp
    // padding keeps the text off the edges and centers it on both axes.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(color = CardBackColor),
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(all = 24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    AutoSizeText(text = element.second.back)
                },
            )
        }
    )
}
