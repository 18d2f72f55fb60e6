/*
 * Shows the front face of a card in the new-collection editor. It draws a light-green box that
 * fills its parent, with the card's front text auto-sized in a padded, centred column and
 * CardBottom drawn over the same box. The class keeps the listener, the key/card pair and the
 * activity-result launcher only to hand them to CardBottom. invoke is composable and must be
 * called from composition.
 */
package com.zaldenia.flashcards.adds.compose

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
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

import com.zaldenia.flashcards.adds.NewCollectionsEventListener
import com.zaldenia.flashcards.adds.ui.theme.colorLightGreen
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.main.compose.AutoSizeText

class CardFrontContent(val listener: NewCollectionsEventListener, val item: Pair<String, CardDat>,
                       val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier.fillMaxSize().background(colorLightGreen),
            contentAlignment = Alignment.TopStart
        ) {
            // Children of a Box are stacked in call order, so CardBottom, emitted after this
            // column, is drawn over it. The bottom padding is 48dp, against 24dp on the other
            // sides.
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Only the front text of the pair's CardDat is shown here; the whole pair is
                // passed on to CardBottom.
                AutoSizeText(item.second.front)
            }
            CardBottom(listener, item, launcher)
        }
    }

}
