/*
 * Shows the add-card screen, filled from an optional card id and front and back text carried in
 * the launching intent. The activity implements the event listener itself. Saving pushes the cards
 * to SharedFlashcards, reports RESULT_OK and closes, while actFinish closes without setting any
 * result.
 */
package com.zaldenia.flashcards.adds

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Surface
import com.zaldenia.flashcards.adds.compose.GreetingAddCard
import com.zaldenia.flashcards.adds.ui.theme.AddCardTheme
import com.zaldenia.flashcards.adds.ui.theme.colorLightGreen

class AddCardActivity : ComponentActivity(), AddCardEventListener {

    companion object {
        const val CARD_ID = "cardId"
        const val FRONT = "front"
        const val BACK = "back"

        /**
         * All three extras are always written, so a caller that gives only a context still sends
         * empty strings.
         */
        fun newInstance(ctx: Context, cardId: String = "", front: String = "", back: String = "") =
            Intent(ctx, AddCardActivity::class.java).apply {
                putExtra(CARD_ID, cardId)
                putExtra(FRONT, front)
                putExtra(BACK, back)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AddCardTheme {
                Surface(color = colorLightGreen) {
                    // orEmpty turns an absent extra into an empty string, so intents not built
                    // through newInstance still work.
                    val cardId = intent.getStringExtra(CARD_ID).orEmpty()
                    val front = intent.getStringExtra(FRONT).orEmpty()
                    val back = intent.getStringExtra(BACK).orEmpty()
                    GreetingAddCard(cardId, front, back)
                }
            }
        }
    }

    override fun actFinish() {
        finish()
    }

    override fun saveDataScreen(cardId: String, cards: List<CardDataViewItem>) {
        // The push comes before setResult and finish, so the cards are already stored when the
        // caller sees RESULT_OK.
        SharedFlashcards.push(cardId, cards)
        setResult(Activity.RESULT_OK)
        finish()
    }

}
