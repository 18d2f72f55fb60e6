/*
 * Hosts the subscription screen as Compose content and implements SubscriptionEventListener for
 * the screen's actions. Those actions open the policy or terms page in a custom tab, open the
 * store's subscription page, or close the activity.
 */
package com.zaldenia.flashcards.subs

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.Modifier
import com.zaldenia.flashcards.subs.compose.GreetingSubscription
import com.zaldenia.flashcards.subs.ui.theme.CardTheme
import com.zaldenia.flashcards.utils.showChromeTab

class SubscriptionActivity:ComponentActivity(), SubscriptionEventListener {

    companion object {
        /**
         * Only builds the Intent; the caller must start it.
         */
        fun newInstance(ctx: Context) = Intent(ctx, SubscriptionActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // Forces the light variant regardless of the system setting.
            CardTheme(darkTheme = false) {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colors.background
                ) {
                    GreetingSubscription()
                }
            }
        }

    }

    override fun showPolicy() {
        // Opens the page through showChromeTab with this activity as the context.
        showChromeTab(this, "http://vocab-app.example/card/policy")
    }

    override fun showTos() {
        showChromeTab(this, "http://vocab-app.example/card/tos")
    }

    override fun finishScreen() {
        finish()
    }

    /**
     * Hands the store subscription URL to whichever app handles ACTION_VIEW for it.
     */
    override fun openGooglePlaySubs() {
        val url = "https://play.google.com/store/account/subscriptions"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }


}
