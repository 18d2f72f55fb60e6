/*
 * Sets edge-to-edge colors on creation, then hands its whole UI to the composable from
 * ComposeScreens.GenerateCardsScreens; callers start it through the companion intent.
 */
package com.zaldenia.flashcards.generateai.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import screens.ComposeScreens
import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors

class GenerateCardsAiActivity: ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeColors()
        super.onCreate(savedInstanceState)

        setContent(content = ComposeScreens.GenerateCardsScreens.content())
    }

    companion object {
        /**
         * An explicit intent with no extras, so the screen takes no launch arguments.
         */
        fun createIntent(ctx: Context) = Intent(ctx, GenerateCardsAiActivity::class.java)
    }
}
