/*
 * Shows one card's back text, auto-sized and centred on a light full-screen background, with
 * CardBottom drawn over it. The class is itself a @Composable () -> Unit, so an instance can go in
 * any composable content slot. The listener, the card pair and the edit-card launcher are kept as
 * fields and passed on unchanged to CardBottom. Only item.second.back is read here for display.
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
import com.zaldenia.flashcards.adds.ui.theme.colorLightBack
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.main.compose.AutoSizeText

import kotlin.Pair

class CardItemContent(
    private val eventListener: NewCollectionsEventListener,
    private val item: Pair<String, CardDat>,
    private val startForResultNewEditCard: ManagedActivityResultLauncher<Intent, ActivityResult>
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colorLightBack),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 24.dp, top = 24.dp, end = 24.dp, bottom = 48.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) { AutoSizeText(item.second.back) }

            // Box draws its children in order, so this comes after the text column and is layered
            // on top of it.
            CardBottom(eventListener = eventListener, item, startForResultNewEditCard)
        }
    }
}
