/*
 * Hosts the tutorial screen and runs Google sign-in on its behalf through the
 * TutorialEventListener callbacks. signIn asks One Tap for a pending intent and launches it, and
 * the result comes back to signInResult. That method pulls out the Google ID token and exchanges
 * it for a Firebase credential, and the outcome is pushed into TutorialViewModel through updateUI.
 * The view model is also the shared state for the loader flag and the one-time finish guard.
 */
package com.zaldenia.flashcards.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.MainActivity
import com.zaldenia.flashcards.subs.SubscriptionActivity
import com.zaldenia.flashcards.tutorial.compose.GreetingTutorial
import com.zaldenia.flashcards.subs.ui.theme.CardTheme

class TutorialActivity : ComponentActivity(), TutorialEventListener {

    /**
     * Assigned only when the Compose content first composes, so any callback that touches it must
     * run after that point.
     */
    lateinit var viewModel: TutorialViewModel
    private lateinit var auth: FirebaseAuth
    private lateinit var oneTapClient: SignInClient
    private lateinit var signInRequest: BeginSignInRequest
    private lateinit var activityResultAuth: ActivityResultLauncher<IntentSenderRequest>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result launcher has to be registered here in onCreate, before the activity reaches
        // STARTED; the result is passed on unchanged to signInResult.
        activityResultAuth =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                signInResult(result.data)
            }
        setContent {
            CardTheme {
                // A surface container using the 'background' color from the theme
                Surface(color = MaterialTheme.colors.background) {
                    viewModel = viewModel<TutorialViewModel>()
                    GreetingTutorial(viewModel)
                }
            }
        }

        oneTapClient = Identity.getSignInClient(this)
        // Auto-select lets One Tap sign in silently when it has a single eligible account, and
        // accounts not yet authorised for this app are also offered.
        signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(getString(R.string.default_web_client_id))
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()
        auth = FirebaseAuth.getInstance()
    }

    private fun updateUI(auth: FirebaseAuth?) {
        viewModel.updateUI(auth)
    }

    override fun signIn() {
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener { result ->
                val intent = result.pendingIntent
                val intentSenderRequest: IntentSenderRequest =
                    IntentSenderRequest.Builder(intent).build()
                activityResultAuth.launch(intentSenderRequest)
            }
            .addOnFailureListener(this) { e ->
                viewModel.onLoader.value = false
            }
    }

    /**
     * A null intent is ignored. A One Tap ApiException hides the loader and shows a toast.
     */
    override fun signInResult(data: Intent?) {
        if (data != null) {
            try {
                val credential = oneTapClient.getSignInCredentialFromIntent(data)
                val idToken = credential.googleIdToken
                // The token is asserted non-null, and only ApiException is caught around this
                // call.
                firebaseAuthWithGoogle(idToken!!)
            } catch (e: ApiException) {
                viewModel.onLoader.value = false
                Toast.makeText(
                    this,
                    getString(R.string.login_failed_сheck_internet_connection),
                    Toast.LENGTH_LONG
                )
                    .show()
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends the current FirebaseAuth to the view model, which lets the screen react to an existing
     * session.
     */
    override fun composeOnStart() {
        updateUI(auth)
    }

    /**
     * The finish flag makes the call run once, even if several events fire. MainActivity starts
     * first, and SubscriptionActivity is stacked on top only when there is no subscription yet.
     */
    override fun nextScreen(alreadyHaveSubs: Boolean) {
        if (!viewModel.finish) {
            viewModel.finish = true

            startActivity(MainActivity.newInstance(this))
            if (!alreadyHaveSubs) {
                startActivity(SubscriptionActivity.newInstance(this))
            }
            finish()
        }
    }


    private fun firebaseAuthWithGoogle(idToken: String) {
        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    // Sign in success, update UI with the signed-in user's information
                    updateUI(auth)
                } else {
                    // Sign in failed: hide the loader and reset the UI
                    viewModel.onLoader.value = false
                    // Null tells the view model that there is no signed-in session.
                    updateUI(null)
                }
            }
    }

    companion object {
        /**
         * Builds the explicit intent that other screens use to open this one.
         */
        fun newInstance(ctx: Context): Intent {
            return Intent(ctx, TutorialActivity::class.java)
        }
    }

}
