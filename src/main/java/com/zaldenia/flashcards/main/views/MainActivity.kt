/*
 * Hosts the app's main Compose screen and answers the navigation, support, screen and account
 * callbacks that the screen invokes. onCreate registers a file launcher, sets up Firebase Auth
 * with a Google ID credential option, attaches the view model, and keeps the splash screen up
 * while the auth state is Loading. Google sign-in runs from the credential manager through token
 * parsing into Firebase. Results go back to the UI through the loaderVisibility and updateUI
 * lambdas that the Compose screen installs. Most navigation methods only build an intent and start
 * another activity, and data loading is left to MainViewModel.
 */
package com.zaldenia.flashcards.main.views

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.compose.material3.Surface
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.net.toUri
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.adds.views.NewCollectionsActivity
import com.zaldenia.flashcards.blogCollection.views.BlogCollectionActivity
import com.zaldenia.flashcards.chart.StatisticsActivity
import com.zaldenia.flashcards.moderation.ModerationActivity
import com.zaldenia.flashcards.subs.views.SubscriptionActivity
import com.zaldenia.flashcards.utils.enableEdgeToEdgeColors
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helpers.FileLauncher
import helpers.openUrl
import helpers.openWebsite
import screens.SignInScreen
import state.AuthState
import theme.BackgroundColor
import theme.FlashcardsTheme
import viewmodel.MainViewModel
import navigation.MainNavigation
import support.SupportActions
import actions.ScreenActions
import account.AccountActions

class MainActivity : ComponentActivity(), MainNavigation, SupportActions, ScreenActions, AccountActions {

    companion object

    /**
     * These three are lateinit and assigned by initSignIn during onCreate, so reading them any
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var auth: FirebaseAuth
    private lateinit var credentialManager: CredentialManager
    private lateinit var googleIdOption: GetGoogleIdOption
    /**
     * Assigned from FileLauncher.register in onCreate; it is not private, so other code holding
     * the activity can reach it.
     */
    lateinit var creteFileLauncher: ActivityResultLauncher<String>
    /**
     * The viewModels delegate scopes the view model to this activity, so it outlives configuration
     * changes such as rotation.
     */
    private val viewModel: MainViewModel by viewModels()

    // Replaced by the Compose screen so the activity can drive its loader and sign-in UI
    private  var loaderVisibility: (Boolean) -> Unit = {}
    /**
     * The defaults do nothing, so any call made before the screen supplies its callbacks has no
     * effect.
     */
    private  var updateUI: (FirebaseAuth?) -> Unit = {}

    
    /**
     * Polled by the splash screen's keep condition, which holds the splash only while the view
     * model's auth state equals AuthState.Loading.
     */
    private fun isLoading(): Boolean {
        return viewModel.authState.value == AuthState.Loading
    }

    /**
     * Builds the Google ID option once. With authorized-account filtering off, every account on
     * the device is offered. Auto-select lets a single eligible account sign in without a tap, and
     * the token is issued for the web client ID read from resources. The random nonce is fixed
     * here and reused by every request built from this option.
     */
    private fun initSignIn() {

        auth = FirebaseAuth.getInstance()
        credentialManager = CredentialManager.create(this)
        googleIdOption = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setServerClientId(getString(R.string.default_web_client_id))
            .setAutoSelectEnabled(true)
            .setNonce(UUID.randomUUID().toString())
            .build()
    }

    /**
     * Turns a Google ID token into a Firebase credential; the access token is null because only
     * the ID token is at hand. The listener is tied to this activity, so it is removed if the
     * activity stops before the task completes. On success updateUI receives the auth instance; on
     * failure the loader is hidden and updateUI receives null.
     */
    private fun signInWithCredential(idToken: String) {

        val credential = GoogleAuthProvider.getCredential(idToken, null)
        auth.signInWithCredential(credential)
            .addOnCompleteListener(this) { task ->
                if (task.isSuccessful) {
                    updateUI(auth)
                } else {
                    loaderVisibility(false)
                    updateUI(null)
                }
            }
    }

    /**
     * Catches only exceptions thrown while starting the Firebase call; failures reported later by
     * the task are handled in signInWithCredential's listener.
     */
    private fun handleGoogleToken(googleIdTokenCredential: GoogleIdTokenCredential) {
        try {
            signInWithCredential(googleIdTokenCredential.idToken)
        } catch (e: Exception) {
            loaderVisibility(false)
            Toast.makeText(this, getString(R.string.sign_in_error), Toast.LENGTH_LONG).show()
            e.printStackTrace()
        }
    }

    /**
     * Asks the credential manager for a Google ID token inside lifecycleScope; retry counts the
     * attempts already made and starts at 0. A CustomCredential of the Google ID token type is
     * parsed and passed on. Any other credential class or type, or a parse failure, hides the
     * loader and shows the credential error toast.
     */
    private fun requestGoogleSignIn(retry: Int = 0) {
        val request = GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

        lifecycleScope.launch {
            try {
                val result = credentialManager.getCredential(this@MainActivity, request)
                when (val credential = result.credential) {
                    is CustomCredential -> {
                        if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                            try {
                                val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                                handleGoogleToken(googleIdTokenCredential)
                            } catch (e: GoogleIdTokenParsingException) {
                                Log.e("MainActivity", "Invalid Google ID token", e)
                                loaderVisibility(false)
                                Toast.makeText(
                                    this@MainActivity,
                                    getString(R.string.sign_in_credential_error),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        } else {
                            Log.e("MainActivity", "Unexpected credential type: ${credential.type}")
                            loaderVisibility(false)
                            Toast.makeText(
                                this@MainActivity,
                                getString(R.string.sign_in_credential_error),
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                    else -> {
                        Log.e("MainActivity", "Unexpected credential class: ${credential.javaClass}")
                        loaderVisibility(false)
                        Toast.makeText(
                            this@MainActivity,
                            getString(R.string.sign_in_credential_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            } catch (e: GetCredentialException) {
                Log.e("MainActivity", "failed connection (retry $retry): ", e)
                if (retry < 21 && e !is GetCredentialCancellationException && e !is NoCredentialException) {
                    // A failed request is retried, up to 21 times, with a linear back-off of
                    // 1500 ms × retry: the first retry waits 0 ms, the 21st waits 30 s, about 315
                    // s in total. A user who cancels the sheet, or a device with no account, is
                    // not asked again. Each retry runs in a new coroutine in lifecycleScope, so
                    // destroying the activity cancels the chain.
                    delay(1500L * retry)
                    requestGoogleSignIn(retry + 1)
                } else {
                    // Reached on cancellation, on a missing credential, or once retry reaches 21;
                    // this path shows the general sign-in error rather than the credential error.
                    loaderVisibility(false)
                    Toast.makeText(this@MainActivity, getString(R.string.sign_in_error), Toast.LENGTH_LONG).show()
                }
            }
        }
    }
    override fun openTermsOfService() {
        openUrl(this, "https://vocab-cards.example/card/tos")
    }
    override fun openPrivacyPolicy() {
        openUrl(this, "https://vocab-cards.example/card/policy")
    }

    /**
     * Builds an ACTION_SENDTO mailto intent with recipient, body and subject, and appends the
     * current time in milliseconds to the subject. When no app can handle mailto, startActivity
     * throws ActivityNotFoundException, and the catch turns that into a short toast.
     */
    override fun sendSupportEmail() {
        val emailIntent = android.content.Intent(android.content.Intent.ACTION_SENDTO).apply {
            type = "text/html"
            data = "mailto:".toUri()
            putExtra(android.content.Intent.EXTRA_EMAIL, arrayOf("support@vocab-cards.example"))
            putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.support_email_text))
            putExtra(
                android.content.Intent.EXTRA_SUBJECT,
                getString(R.string.support_email_subject) + " [ ticket-${System.currentTimeMillis()} ]"
            )
        }

        try {
            startActivity(emailIntent)
        } catch (e: Exception) {
            Toast.makeText(this, getString(R.string.no_email_app), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Signs out through FirebaseAuth.getInstance(), the same default instance held in auth, then
     * closes this activity.
     */
    override fun signOut() {
        FirebaseAuth.getInstance().signOut()

        this.finish()
    }

    override fun openSubscription() {
        val homeIntent = SubscriptionActivity.newIntent(this)
        startActivity(homeIntent)
    }

    override fun openTermsOfServiceHttp() {
        openUrl(this, "http://vocab-cards.example/card/tos")
    }

    override fun openCardsWebsite() {
        openWebsite(this)
    }

    override fun openNewCollection() {
        startActivity(NewCollectionsActivity.createIntentForPublished(this))
    }

    /**
     * Opens the Play Store subscription page with ACTION_VIEW. There is no catch here, so on a
     * device with no handler, startActivity throws ActivityNotFoundException.
     */
    override fun openSubscriptionManagement() {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
            data = "https://play.google.com/store/account/subscriptions".toUri()
        }
        startActivity(intent)
    }

    /**
     * False stops loading in the view model and returns early; true starts a full loadData, the
     * same call refreshData makes.
     */
    override fun onLoadingChanged(loading: Boolean) {

        if (loading.not()) {
            viewModel.stopLoading()
            return
        }

        viewModel.loadData()
    }

    override fun startGoogleSignIn() {
        requestGoogleSignIn()
    }

    /**
     * installSplashScreen must run before super.onCreate. initSignIn runs before the view model is
     * attached and before the first onStart reads auth.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        val splashScreen = installSplashScreen()
        enableEdgeToEdgeColors(this)

        super.onCreate(savedInstanceState)

        creteFileLauncher = FileLauncher.register(this)
        initSignIn()
        viewModel.attach(this)

        // The keep condition is checked again while frames are drawn, so the splash stays until
        // isLoading returns false.
        splashScreen.apply {
            setKeepOnScreenCondition {
                isLoading()
            }
        }

        setContent {
            FlashcardsTheme {
                // Starts as Loading until the LiveData emits, which matches what the splash
                // condition waits for.
                val authState by viewModel.authState.observeAsState(AuthState.Loading)
                // The background set by the screen through setBackground is shown only once the
                // state is LoggedIn; before that, the auth state's own color is used.
                val (background, setBackground) = remember { mutableStateOf(BackgroundColor) }
                Surface(
                    color = if (authState != AuthState.LoggedIn) authState.backgroundColor else background
                ) {
                    // Remembered so that the same setter instance is passed to the screen on every
                    // recomposition.
                    val onBackgroundChange = remember { setBackground }
                    // The trailing lambda hands the screen's loader and UI callbacks back to the
                    // activity, replacing the do-nothing defaults.
                    SignInScreen(authState, onBackgroundChange) { loaderVisibility, updateUI ->
                        this@MainActivity.loaderVisibility = loaderVisibility
                        this@MainActivity.updateUI = updateUI
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * auth is set by this point because onCreate runs initSignIn before the first onStart.
     */
    override fun onStart() {
        super.onStart()
        // Let the UI react to the current sign-in state.
        updateUI(auth)
    }

    /**
     * Unlike the other open methods, this returns the intent without starting it and leaves the
     * launch to the caller.
     */
    override fun openStatistics(): Intent {
        return StatisticsActivity.newIntent(this)
    }

    override fun openBlogCollection(colID: String) {
        startActivity(BlogCollectionActivity.newIntent(this, colID))
    }

    override fun openModeration() {
        startActivity(ModerationActivity.newIntent(this))
    }

    override fun refreshData() {
        viewModel.loadData()
    }

    /**
     * Uses the same factory as openNewCollection; the only difference is that the collection ID is
     * passed.
     */
    override fun openCollectionEditor(idCollection: String) {
        startActivity(NewCollectionsActivity.createIntentForPublished(this, idCollection))
    }

    /**
     * Reads the current Firebase user on the IO dispatcher, then switches to Main before touching
     * the view model. A null user routes to login; otherwise data is loaded.
     */
    override fun routeByAuthState() {
        lifecycleScope.launch(Dispatchers.IO) {
            val current = auth.currentUser
            withContext(Dispatchers.Main) {
                if (current == null) {
                    viewModel.routeToLogin()
                } else {
                    viewModel.loadData()
                }
            }
        }
    }
}
