/*
 * Renders one row of a lazy card list for a given index: it looks up the id–card pair, keeps that
 * row's visible face in remembered state, and draws a FlipCard whose back comes from PageCardBack
 * and whose front shows the card's front text. AdvanceCardFace is built around that face state and
 * handed to FlipCard as its flip callback, and the current face value is passed alongside it.
 */
package com.zaldenia.flashcards.blogCollection.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zaldenia.flashcards.main.ui.theme.CardColor
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.main.compose.AutoSizeText
import com.zaldenia.flashcards.main.compose.CardFace
import com.zaldenia.flashcards.main.compose.FlipCard
import kotlin.Pair
import kotlin.Unit

// Row content of the card list: a flippable card followed by a fixed gap.
class ItemsContent(
    private val items: List<Pair<String,CardDat>>
    ) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Throws if index is outside items, so the list's item count must equal items.size.
        val item = items[index]
        // Each row starts on the front; remember keeps the face across recompositions, but a row
        // that leaves composition starts on the front again.
        val face = remember{ mutableStateOf(CardFace.Front) }
        // Keyed on face, so the callback is rebuilt only when the row's state object is recreated.
        val toggleFlipCard: (CardFace) -> Unit = remember(face) { AdvanceCardFace(face) }
        FlipCard(
            face.value,
            toggleFlipCard, Modifier
                .size(274.dp, 262.dp)
            , RoundedCornerShape(9.dp),
            5.dp,
            false, {
                // PageCardBack(item) builds a composable that is invoked at once.
                PageCardBack(item)()
            }, {
                // Front face: fills the card with CardColor and centres the text within a 24 dp
                // inset.
                Box(
                    Modifier.fillMaxSize()
                        .background(CardColor)
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(24.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only the card's front string is shown; the pair's id is not.
                        AutoSizeText(item.second.front)
                    }
                }
            }
        )
        // The gap belongs to each item, so it also follows the last card.
        Box(Modifier.size(18.dp))
    }

}
