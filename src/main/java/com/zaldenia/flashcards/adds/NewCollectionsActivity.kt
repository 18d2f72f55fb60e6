/*
 * Shows a Compose collection screen, giving Greeting the collection id and public-edit flag taken
 * from the launch intent, and implements NewCollectionsEventListener so callers can get an intent
 * for AddCardActivity or close this screen.
 */
package com.zaldenia.flashcards.adds

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import com.zaldenia.flashcards.adds.compose.Greeting
import com.zaldenia.flashcards.adds.ui.theme.CardTheme
import com.zaldenia.flashcards.data.firebase.CardDat
import kotlin.Pair

/**
 * Activity с экраном коллекции на Compose
 */
class NewCollectionsActivity : ComponentActivity(), NewCollectionsEventListener {
    companion object {
        private const val ID_COLLECTION_KAY = "idCollection"
        private const val EDIT_PUB_COLLECTION_KAY = "editPubCollection"

        /**
         * Builds the launch intent; the default empty id and false flag are still written as
         * extras, under the same keys that onCreate reads back.
         */
        fun newInstance(ctx: Context, idCollection: String = "", editPubCollection: Boolean = false): Intent {
            val intent = Intent(ctx, NewCollectionsActivity::class.java)
            intent.putExtra(ID_COLLECTION_KAY, idCollection)
            intent.putExtra(EDIT_PUB_COLLECTION_KAY, editPubCollection)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CardTheme {
                Surface(color = MaterialTheme.colors.background) {
                    // If either extra is absent, the id becomes an empty string and the flag
                    // false, matching the newInstance defaults.
                    Greeting(intent.getStringExtra(ID_COLLECTION_KAY) ?: "", intent.getBooleanExtra(
                        EDIT_PUB_COLLECTION_KAY, false))
                }
            }
        }
    }

    /**
     * A pair forwards its first string plus the card's front and back to
     * AddCardActivity.newInstance; null calls that builder with only the context.
     */
    override fun createIntentAddCardActivity(item: Pair<String, CardDat>?): Intent {
        if (item != null) {
            return AddCardActivity.newInstance(this, item.first, item.second.front, item.second.back)
        } else {
            return AddCardActivity.newInstance(this)
        }
    }

    override fun actFinish() {
        finish()
    }
}
