/*
 * Opens the card search screen in Compose, with semi-transparent system bars.
 */
package com.zaldenia.flashcards.searchcards.views

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import colors.BarColor

import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors

class SearchCardsActivity : ComponentActivity() {

    companion object {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, SearchCardsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Both bars get BarColor at 78% opacity, but the helper does nothing on API 35 and above,
        // so the tint is applied only on older releases.
        enableEdgeToEdgeColors(
            statusBarColor = BarColor.copy(alpha = 0.78f),
            navigationBarColor = BarColor.copy(alpha = 0.78f)
        )

        super.onCreate(savedInstanceState)
        setContent {
            SearchCardsScreen()
        }
    }
}
