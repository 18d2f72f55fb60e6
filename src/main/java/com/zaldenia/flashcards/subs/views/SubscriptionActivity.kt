/*
 * Hosts the subscription screen and answers its callbacks. It opens the terms and privacy pages
 * through openUrl, opens the store's subscription management page, and closes by finishing the
 * activity.
 */
package com.zaldenia.flashcards.subs.views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors

import subscription.SubscriptionCallbacks

import web.openUrl

class SubscriptionActivity : ComponentActivity(), SubscriptionCallbacks {

    companion object {
        fun createIntent(ctx: Context): Intent {
            return Intent(ctx, SubscriptionActivity::class.java)
        }
    }

    override fun openTermsOfService() {
        openUrl(this, "https://appmaker.example/card/tos")
    }

    override fun openPrivacyPolicy() {
        openUrl(this, "https://appmaker.example/card/policy")
    }

    override fun openSubscriptionSettings() {
        // An implicit ACTION_VIEW Intent lets the system choose which installed app shows the
        // subscription management page.
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://play.google.com/store/account/subscriptions")
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdgeColors()
        super.onCreate(savedInstanceState)
        setContent {
            SubscriptionScreen()
        }
    }

    /**
     * Closing the screen means finishing this activity, the same exit the quiz screen's close
     * lambda uses.
     */
    override fun close() {
        finish()
    }
}
