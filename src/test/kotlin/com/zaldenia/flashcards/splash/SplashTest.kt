/*
 * Checks where the splash screen sends the user. start builds SplashActivity with an optional
 * intent, lets 3 s pass through the idle helper and returns the class names from started. Each
 * test compares that list with what a given sign-in state should open. signIn also stores AppData
 * with the policy accepted. The last test shares a private collection, feeds the shared link back
 * to the splash screen and checks the ids it publishes.
 */
package com.zaldenia.flashcards.splash

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.AppData
import com.zaldenia.flashcards.data.Cache
import com.zaldenia.flashcards.data.DynamicPrivateIds
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.idle
import com.zaldenia.flashcards.main.MainActivity
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.started
import com.zaldenia.flashcards.tutorial.TutorialActivity
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app: AppCards get() = ApplicationProvider.getApplicationContext()

    /**
     * A null intent leaves Robolectric to use its default launch intent.
     */
    private fun start(intent: Intent? = null): List<String> {
        Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
        rule.idle(3000)
        return started(app).map { it.component!!.className }
    }

    private fun signIn(account: String) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account, null))
        // Writes the same cached policy flag that the first test sees set after the accept button
        // is pressed.
        Cache(AppData::class.java, app).sava(AppData(policy = true))
    }

    @Test fun firstStartAcceptsPolicyAndOpensTutorial() {
        FirebaseAuth.getInstance().signOut()
        // When signed out, the splash screen opens no other activity and stays on the page with
        // the accept button.
        assertEquals(listOf<String>(), start())
        // Locale.ROOT keeps the upper-casing free of the default locale's rules, such as the
        // Turkish dotted i.
        rule.onNodeWithText(app.getString(R.string.accept_and_continue).uppercase(Locale.ROOT)).performClick()
        rule.idle(3000)
        assertTrue(Cache(AppData::class.java, app).getCache()!!.policy)
        assertEquals(listOf(TutorialActivity::class.java.name), started(app).map { it.component!!.className })
    }

    @Test fun signedInStartOpensMain() {
        signIn("splash@localhost|splash")
        assertEquals(listOf(MainActivity::class.java.name), start())
    }

    @Test fun sharedLinkSetsDeepLinkValue() {
        // The view-model factory is a static singleton that keeps an earlier test's Application.
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "_instance", null)
        signIn("sharer@localhost|sharer")
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        MainViewModel(app).sharePrivateCollection(mapOf("coll1" to CollectionDat()).entries.first())
        // single() fails unless exactly one intent was started. That intent is a chooser whose
        // EXTRA_INTENT carries the link in EXTRA_TEXT.
        val link = started(app).single().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            .getStringExtra(Intent.EXTRA_TEXT)
        start(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        // The link round-trips to the sharer's uid and the collection id coll1.
        assertEquals(DynamicPrivateIds(uid, "coll1"), app.dynamicPrivateIds.value)
    }
}
