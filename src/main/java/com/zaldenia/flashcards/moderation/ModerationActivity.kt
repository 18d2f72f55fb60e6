/*
 * Hosts the moderation screen. The activity sets Compose content under CardTheme, with a full-size
 * Surface that draws GreetingModeration. It implements ModerationEventListener, so moderation
 * actions can close it, start NewCollectionsActivity for a collection with the flag set to true,
 * or build an Intent for RemarksActivity.
 */
package com.zaldenia.flashcards.moderation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.zaldenia.flashcards.adds.NewCollectionsActivity
import com.zaldenia.flashcards.moderation.compose.GreetingModeration
import com.zaldenia.flashcards.moderation.ui.theme.CardTheme

class ModerationActivity: ComponentActivity(), ModerationEventListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            CardTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    GreetingModeration()
                }
            }
        }
    }

    override fun actionFinish() {
        finish()
    }

    override fun showEdit(collectionId: String) {
        // Starts on top of this activity, which stays in the back stack.
        startActivity(NewCollectionsActivity.newInstance(this, collectionId, true))
    }

    /**
     * Returns the Intent without starting it, so the caller decides how to launch RemarksActivity.
     */
    override fun getIntentRemarks(collectionId: String): Intent {
        return RemarksActivity.newInstance(this, collectionId)
    }

    companion object {
        /**
         * Callers start this screen with the returned Intent, which carries no extras.
         */
        fun newInstance(ctx: Context): Intent {
            return Intent(ctx, ModerationActivity::class.java)
        }
    }
}
