// Stand-in for the Google One Tap account picker: it picks the one local account named by the system
// property "onetap.account" (default learner@localhost) and returns its ID token; an empty name cancels.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

class OneTapActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val account = System.getProperty("onetap.account", "learner@localhost")
        if (account.isNullOrEmpty()) {
            setResult(RESULT_CANCELED, Intent())
        } else {
            setResult(RESULT_OK, Intent().putExtra(EXTRA_ID, account).putExtra(EXTRA_ID_TOKEN, idToken(account)))
        }
        finish()
    }

    companion object {
        const val EXTRA_ID = "onetap.id"
        const val EXTRA_ID_TOKEN = "onetap.id_token"

        // "email|name": the token that stubs/com/google/firebase/auth/GoogleAuthProvider.kt reads.
        fun idToken(account: String) = account + "|" + account.substringBefore('@')
    }
}
