/*
 * Hosts the Compose main screen and hands itself, as a MainEventListener, to GreetingMain, then
 * carries out those callbacks, mostly by starting other activities or opening pages in a Chrome
 * tab. onCreate sets up the system bars, registers the Excel file launcher and starts the
 * text-to-speech engine before setting content, then checks the cached subscription timestamp.
 * speak chooses a TTS locale with ML Kit language identification, and onDestroy releases both the
 * engine and the identifier.
 */
package com.zaldenia.flashcards.main

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.zaldenia.flashcards.R
import com.google.firebase.auth.FirebaseAuth
import com.google.mlkit.nl.languageid.LanguageIdentification
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.zaldenia.flashcards.adds.NewCollectionsActivity
import com.zaldenia.flashcards.blogCollection.BlogCollectionActivity
import com.zaldenia.flashcards.chart.StatisticsActivity
import com.zaldenia.flashcards.data.AppData
import com.zaldenia.flashcards.data.Cache
import com.zaldenia.flashcards.main.compose.GreetingMain
import com.zaldenia.flashcards.main.ui.theme.CardTheme
import com.zaldenia.flashcards.moderation.ModerationActivity
import com.zaldenia.flashcards.subs.SubscriptionActivity
import com.zaldenia.flashcards.utils.ExcelDownloader
import com.zaldenia.flashcards.utils.shareAppLink
import com.zaldenia.flashcards.utils.showChromeTab
import java.util.Locale

class MainActivity : ComponentActivity(), MainEventListener, TextToSpeech.OnInitListener {
    companion object {
        fun newInstance(ctx: Context): Intent {
            return Intent(ctx, MainActivity::class.java)
        }
    }

    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var creteFileLauncher: ActivityResultLauncher<String>
    /**
     * Stays null until onCreate, and every use goes through ?., so speak does nothing before then.
     */
    private var tts: TextToSpeech? = null
    private val languageIdentifier: LanguageIdentifier = LanguageIdentification.getClient()


    override fun onCreate(savedInstanceState: Bundle?) {
        // The mask keeps only the night bits, which may be YES, NO or UNDEFINED; UNDEFINED reaches
        // the else branch and throws IllegalStateException, which crashes onCreate. Both known
        // modes build the same light style with transparent scrims.
        val mode = resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        val style = when (mode) {
            Configuration.UI_MODE_NIGHT_YES -> SystemBarStyle.light(
                scrim = Color.Transparent.toArgb(),
                darkScrim = Color.Transparent.toArgb()
            )

            Configuration.UI_MODE_NIGHT_NO -> SystemBarStyle.light(
                scrim = Color.Transparent.toArgb(),
                darkScrim = Color.Transparent.toArgb()
            )

            else -> error("Illegal State, current mode is $mode")
        }
        enableEdgeToEdge(
            statusBarStyle = style,
            navigationBarStyle = style,
        )
        super.onCreate(savedInstanceState)

        // The Activity Result API needs launchers registered before the activity reaches STARTED,
        // so this happens in onCreate.
        creteFileLauncher = ExcelDownloader.registerForActivityResult(this)
        // The engine starts asynchronously and reports back through onInit; speech requested
        // before a successful init may not play.
        tts = TextToSpeech(this, this)

        setContent {
            CardTheme {
                Surface(color = MaterialTheme.colors.background) {
                    // The activity itself is passed in, which gives the composable access to every
                    // MainEventListener callback.
                    GreetingMain(this)
                }
            }
        }

        checkSubsTimeout()
    }

    /**
     * Does nothing when no AppData is cached. A subsLast of 0 only records the current time.
     * Otherwise the subscription screen opens once more than 172800000 ms (48 hours) have passed,
     * and the timestamp resets. Example: stamped at T, reopened at T+47h shows nothing, at T+49h
     * shows the screen. This runs on every onCreate, including recreation after a configuration
     * change.
     */
    private fun checkSubsTimeout() {
        val appcache = Cache(AppData::class.java, applicationContext)
        appcache.getCache()?.let { data ->
            if (data.subsLast == 0L) {
                data.subsLast = System.currentTimeMillis()
                appcache.sava(data)
            } else {
                // Offer the subscription again once two days have passed
                if (System.currentTimeMillis() - data.subsLast > 172800000L) {
                    startActivity(SubscriptionActivity.newInstance(this))
                    data.subsLast = System.currentTimeMillis()
                    appcache.sava(data)
                }
            }
        }
    }

    /**
     * Language is detected from textDetect but text is what gets spoken, so callers can detect on
     * a different string. Empty text is ignored. QUEUE_FLUSH drops any speech already playing or
     * queued.
     */
    override fun speak(text: String, textDetect: String) {
        if (text.isNotEmpty()) {
            languageIdentifier.identifyLanguage(textDetect)
                .addOnSuccessListener { languageCode ->
                    if (languageCode == "und") {
                        tts?.language = Locale.getDefault()
                        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
                    } else {
                        // Takes the first installed voice locale whose language matches, e.g. "fr"
                        // picks whichever French locale comes first. A null set or no match falls
                        // back to the device default.
                        val locale = tts?.availableLanguages?.firstOrNull { it.language == languageCode }
                            ?: Locale.getDefault()
                        tts?.language = locale
                        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
                    }
                }
                .addOnFailureListener {
                    // Identification errors still speak, using the default locale.
                    tts?.language = Locale.getDefault()
                    tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, null)
                }
        }
    }

    override fun onDestroy() {
        // Stops speech and releases the engine and the language identifier before the activity
        // goes away.
        tts?.stop()
        tts?.shutdown()
        languageIdentifier.close()
        super.onDestroy()
    }


    override fun showNewCollections() {
        startActivity(NewCollectionsActivity.newInstance(this))
    }

    override fun editCollections(idCollection: String) {
        startActivity(NewCollectionsActivity.newInstance(this, idCollection))
    }

    override fun showBloggersCollections(colID: String) {
        startActivity(BlogCollectionActivity.newInstance(this, colID))
    }

    override fun showPublicationRules() {
        showChromeTab(this, "http://flashcards.example/card/tos")
    }

    override fun showPolicy() {
        showChromeTab(this, "http://flashcards.example/card/policy")
    }

    override fun showTos() {
        showChromeTab(this, "http://flashcards.example/card/tos")
    }

    override fun shareApp() {
        shareAppLink(this)
    }

    /**
     * Only builds and returns the Intent, so the caller has to start it.
     */
    override fun showStatisticsScreen() = StatisticsActivity.newInstance(this)

    override fun showModeration() {
        startActivity(ModerationActivity.newInstance(this))
    }

    override fun showSubs() {
        startActivity(SubscriptionActivity.newInstance(this))
    }

    /**
     * Signs out and closes this activity without opening another screen.
     */
    override fun outAccount() {
        FirebaseAuth.getInstance().signOut()
        finish()
    }

    override fun sendMail() {
        // SENDTO with a mailto: URI limits the handlers to email apps.
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        emailIntent.type = "text/html"
        emailIntent.data = Uri.parse("mailto:")
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@flashcards.example"))
        emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.ask_your_questions))
        // Appending the current time in milliseconds gives each message a distinct subject.
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            "${getString(R.string.service_support)} [ ticket-${System.currentTimeMillis()} ]"
        )
        // startActivity throws when no app can handle the intent, and any exception here becomes a
        // short toast.
        try {
            startActivity(emailIntent)
        } catch (ex: Exception) {
            Toast.makeText(
                this,
                getString(R.string.unable_to_find_mail_service),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Only failure is reported; the language is chosen per call in speak, not here.
     */
    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            Toast.makeText(this, "TTS Initialization Failed", Toast.LENGTH_LONG).show()
        }
    }

}
