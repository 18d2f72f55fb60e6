package com.zaldenia.flashcards.adds.compose

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zaldenia.flashcards.adds.NewCollectionsEventListener
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.main.compose.CardFace
import com.zaldenia.flashcards.main.compose.FlipCard

class ItemContent(
    val items: List<Pair<String, CardDat>>,
    val eventListener: NewCollectionsEventListener,
    val startForResultNewEditCard: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {

    @Composable
    fun LazyItemScope.Content(index: Int) {
        val el = items[index]
        val faceState = remember { mutableStateOf(CardFace.Front) }
        FlipCard(
            modifier = Modifier.size(width = 274.dp, height = 262.dp),
            cardFace = faceState.value,
            shape = RoundedCornerShape(9.dp),
            elevation = 5.dp,
            onClick = remember(faceState) { ToggleFaceHandler(faceState) },
            back = {
                GreetingCardBack(eventListener, el, startForResultNewEditCard)()
            },
            front = {
                GreetingCardFront(eventListener, el, startForResultNewEditCard)()
            }
        )
        Box(modifier = Modifier.size(18.dp))
    }
}
