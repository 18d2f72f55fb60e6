/*
 * Hosts the card form in a Compose activity. createIntent stores the card id, front and back as
 * string extras, and FormContent reads the same three keys back and passes them to AddCardScreen.
 * As its own AddCardListener, the activity simply closes on dismiss. On save it first hands the
 * card id and list to CardResultHolder, then reports RESULT_OK and closes.
 */
package com.zaldenia.flashcards.adds.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors
import listeners.AddCardListener
import results.CardResultHolder
import screens.AddCardScreen
import theme.AppTheme
import theme.BackgroundColor
import z.d0_2
import z.g0_2
import z.h0_2
import z.j0_2

class AddCardActivity : ComponentActivity(), AddCardListener {

    override fun onDismiss() {
        finish()
    }

    /**
     * The holder is updated before setResult and finish, so update has already been called by the
     * time the caller receives RESULT_OK.
     */
    override fun onCardSaved(cardId: String, cards: List<Any?>) {
        CardResultHolder.update(cardId, cards)
        setResult(RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        this.enableEdgeToEdgeColors()
        super.onCreate(savedInstanceState)
        setContent {
            AppTheme(content = { ScaffoldContent() })
        }
    }

    @Composable
    private fun ScaffoldContent() {
        Surface(
            color = BackgroundColor,
            content = { FormContent() }
        )
    }


    @Composable
    private fun FormContent() {
        Box(
            modifier = g0_2.c(h0_2.d(Modifier), j0_2.b(d0_2.a))
        ) {
            // A missing extra becomes an empty string, so an intent built without createIntent
            // shows a blank form instead of passing null.
            val cardId = intent.getStringExtra("cardId") ?: ""
            val front = intent.getStringExtra("front") ?: ""
            val back = intent.getStringExtra("back") ?: ""

            AddCardScreen(
                cardId, front, back,
            )

        }
    }

    companion object {
        /**
         * Every argument defaults to an empty string, so createIntent(ctx) alone gives a blank
         * form. The extra keys must match the ones FormContent reads.
         */
        fun createIntent(
            ctx: Context,
            cardId: String = "",
            front: String = "",
            back: String = ""
        ): Intent {
            return Intent(ctx, AddCardActivity::class.java).apply {
                putExtra("cardId", cardId)
                putExtra("front", front)
                putExtra("back", back)
            }
        }
    }
}
