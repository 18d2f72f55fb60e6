/*
 * Hosts the collection editing screen in a Compose activity under CollectionsAppTheme.
 * createIntent packs a collection id and a public-collection edit flag into extras, and
 * FormContent reads them back for NewCollectionScreen. Inside an outer Box, FormContent also
 * places a ColoredBar in BackgroundColor over the form. The companion builds AddCardActivity
 * intents from an optional id and CardDat pair, so callers holding card data can open the card
 * form without building its extras themselves.
 */
package com.zaldenia.flashcards.adds.views

import N.k0_2
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors
import components.ColoredBar
import j0.e_2
import screens.NewCollectionScreen
import theme.BackgroundColor
import theme.CollectionsAppTheme
import z.d0_2
import z.g0_2
import z.h0_2
import z.j0_2

class NewCollectionsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation bar gets BackgroundColor, the same colour passed to the ColoredBar in
        // FormContent.
        enableEdgeToEdgeColors(navigationBarColor = BackgroundColor)
        super.onCreate(savedInstanceState)
        setContent {
            CollectionsAppTheme(
                content = { ScaffoldContent() }
            )
        }
    }

    @Composable
    private fun ScaffoldContent() {
        Surface(
            color = k0_2.a.a().c(),
            content = { FormContent() }
        )
    }

    @Composable
    private fun FormContent() {
        Box {
            Box(
                modifier = g0_2.c(h0_2.d(Modifier), j0_2.b(d0_2.a))
            ) {
                NewCollectionScreen(
                    idCollection = intent.getStringExtra("idCollection") ?: "",
                    editPubCollection = intent.getBooleanExtra("editPubCollection", false)
                )
            }
            // It is declared after the inner Box, so it is drawn on top of the form within the
            // outer Box.
            ColoredBar(Modifier.align(e_2.a.b()), BackgroundColor)
        }
    }

    companion object {
        fun createIntent(
            ctx: Context,
            idCollection: String = "",
            // Flag para indicar que estamos editando una colección pública
            editPubCollection: Boolean = false
        ): Intent {
            return Intent(ctx, NewCollectionsActivity::class.java).apply {
                putExtra("idCollection", idCollection)
                putExtra("editPubCollection", editPubCollection)
            }
        }

        /**
         * A non-null pair supplies the card id from its first value and the front and back from
         * its CardDat. Null yields an AddCardActivity intent with all three extras empty, which
         * opens a blank card form.
         */
        fun createIntentForPublished(context: Context, card: Pair<String, CardDat>?): Intent {
            // Verificar el valor de card y crear el intent correspondiente de AddCardActivity
            return if (card != null) {
                AddCardActivity.createIntent(
                    ctx = context,
                    cardId = card.first,
                    front = card.second.front,
                    back = card.second.back
                )
            } else {
                AddCardActivity.createIntent(ctx = context)
            }
        }
    }
}
