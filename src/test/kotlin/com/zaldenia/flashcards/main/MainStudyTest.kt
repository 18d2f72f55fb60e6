/*
 * Drives MainViewModel and MainActivity against data seeded in FirebaseDatabase. Before each test
 * the whole database is wiped and a fresh user signs in. The set helper writes a value and drains
 * the main looper, so each seed is stored before the next step. model() builds a view model and
 * observes colls, after which the deck is built from the seeded data. The tests cover deck order,
 * the stats written by swipes, reverse mode, speech language choice, the header menu, and landing
 * from a link set in AppCards.dynamicPublicId.
 */
package com.zaldenia.flashcards.main

import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.chart.StatisticsActivity
import com.zaldenia.flashcards.readValue
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.StatDat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainStudyTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val db get() = FirebaseDatabase.getInstance().reference
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var uid: String

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun set(path: String, value: Any?) { db.child(path).setValue(value); idle() }
    /**
     * Writes one active collection at c1 and replaces whatever c1 held before.
     */
    private fun deck(vararg cards: Pair<String, CardDat>) = set("users/$uid/colls/c1", CollectionDat(cards = hashMapOf(*cards)))

    private fun stat(cardId: String) = readValue("users/$uid/statistics/$cardId", StatDat::class.java)

    /**
     * An empty observeForever keeps colls active without a lifecycle owner, and idle delivers the
     * stored data so the deck is filled on return.
     */
    private fun model() = MainViewModel(app).also { it.colls.observeForever {}; idle() }

    /**
     * setup() takes the activity through create, start and resume; waitForIdle lets Compose draw
     * before any node is looked up.
     */
    private fun activity() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { rule.waitForIdle() }

    @Before
    fun signIn() {
        // The database persists across tests in the process, so the root is cleared first.
        db.setValue(null)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("study@localhost|Ann", null))
        idle()
        uid = FirebaseAuth.getInstance().currentUser!!.uid
    }

    @Test
    fun deckPutsNewThenPostponedThenOpenedRemembered() {
        set("users/$uid/colls/c2", CollectionDat(active = false, cards = hashMapOf("x" to CardDat("x", "X"))))
        deck("w" to CardDat("w", "W"), "r" to CardDat("r", "R"), "p" to CardDat("p", "P"), "n" to CardDat("n", "N"))
        set("users/$uid/statistics", mapOf("p" to StatDat(postpone = 1), "r" to StatDat(remember = 1, opened = 1), "w" to StatDat(remember = 1)))
        val vm = model()
        // Each step records the top card and then swipes it with direction 0.
        val order = (1..4).map { vm.aboveCard.value!!.cardId.also { vm.swipeCard(0) } }
        assertEquals(listOf("n", "p", "r", "w"), order)
        assertEquals(4, vm.countCardsPlayer.value)
        vm.swipeCard(0)
        vm.previousCard()
        // After a fifth swipe and one step back, the top card is n again with liveCardIndex 1.
        assertEquals("n" to 1, vm.aboveCard.value!!.cardId to vm.liveCardIndex.value)
    }

    @Test
    fun swipeWritesRememberOrPostpone() {
        deck("a" to CardDat("a", "A"))
        val vm = model()
        // Direction -1 stores remember = 1.
        vm.swipeCard(-1)
        assertEquals(StatDat(remember = 1, postpone = 0, opened = 0), stat("a"))
        vm.cardOpened()
        // After cardOpened, direction 1 stores postpone = 1 with opened = 1, and remember drops
        // back to 0.
        vm.swipeCard(1)
        assertEquals(StatDat(remember = 0, postpone = 1, opened = 1), stat("a"))
    }

    @Test
    fun reverseShowsTheBackFirst() {
        deck("a" to CardDat("Haus", "house"))
        val activity = activity()
        rule.onNodeWithText("Haus").assertExists()
        // Uses the activity's own view model, so flipping reverseOn redraws that screen with the
        // back text only.
        ViewModelProvider(activity)[MainViewModel::class.java].reverseOn.value = true
        rule.onNodeWithText("house").assertExists()
        rule.onNodeWithText("Haus").assertDoesNotExist()
    }

    @Test
    fun speakUsesTheDetectedLanguage() {
        val activity = activity()
        // A TextToSpeech that reports English, German and French as available, put into the
        // activity's private tts field through reflection.
        val tts = object : TextToSpeech(activity, OnInitListener {}) {
            override fun getAvailableLanguages() = mutableSetOf(Locale.ENGLISH, Locale.GERMAN, Locale.FRENCH)
        }
        MainActivity::class.java.getDeclaredField("tts").apply { isAccessible = true }.set(activity, tts)
        // The word is passed together with a long German sentence; the test expects German as the
        // chosen language and the word as the spoken text.
        activity.speak("Hund", "Der Hund schläft im Haus, und die Katze spielt mit dem Ball im Garten")
        idle()
        assertEquals("de", shadowOf(tts).currentLanguage.language)
        assertEquals("Hund", shadowOf(tts).lastSpokenText)
    }

    @Test
    fun headerMenuOpensStatisticsAndTheFewCardsDialog() {
        deck("a" to CardDat("Haus", "house"))
        val activity = activity()
        // The first node with an empty content description opens the header menu.
        rule.onAllNodesWithContentDescription("").onFirst().performClick()
        rule.onNodeWithText(activity.getString(R.string.statistics)).performClick()
        // Statistics must be started for a result, not with a plain start.
        assertEquals(StatisticsActivity::class.java.name, shadowOf(activity).nextStartedActivityForResult.intent.component?.className)
        rule.onAllNodesWithContentDescription("").onFirst().performClick()
        rule.onNodeWithText(activity.getString(R.string.finding_matches)).performClick()
        // With a one-card deck, finding matches answers with the not-enough-cards message.
        rule.onNodeWithText(activity.getString(R.string.not_enough_cards)).assertExists()
    }

    private val linkedCards get() = hashMapOf("k2" to CardDat("cat", "Katze"), "k1" to CardDat("dog", "Hund"))

    @Test
    fun publicLinkLandsOnItsCardWithTheDialog() {
        // The learning collection leaves the deck as soon as the copy is active; switching it off rebuilds the deck again.
        set("users/$uid/colls/edu", CollectionDat(education = true, cards = hashMapOf("e1" to CardDat("Tap", "Turns"))))
        // A reshuffled deck puts the remembered k1 after k2.
        set("users/$uid/statistics/k1", StatDat(remember = 1))
        set("collections/pub", PublicCollectionDat(title = "Animals", userName = "Bob", count = 2, cards = linkedCards))
        (app as AppCards).dynamicPublicId.value = "pub"
        val vm = model()
        // The deck lands on k1 with the link dialog active.
        assertEquals("k1" to true, vm.aboveCard.value?.cardId to vm.deepDlgActive.value)
        assertEquals("Animals", vm.deepTitle.value)
        // The learning collection has been switched off in storage.
        assertEquals(false, readValue("users/$uid/colls/edu", CollectionDat::class.java)?.active)
    }

    @Test
    fun linkToAnOwnedCollectionLandsThenSwipesOn() {
        deck("a" to CardDat("a", "A"))
        set("users/$uid/colls/pub", CollectionDat(cards = linkedCards))
        set("collections/pub", PublicCollectionDat(title = "Animals", count = 2, cards = linkedCards))
        (app as AppCards).dynamicPublicId.value = "pub"
        val vm = model()
        // The link lands on k1 even though the collection is already owned.
        assertEquals("k1", vm.aboveCard.value?.cardId)
        // Direction -1 marks k1 remembered.
        vm.swipeCard(-1)
        // A later rebuild of the deck starts with the cards not yet remembered.
        set("users/$uid/colls/c1/title", "Renamed")
        // Renaming c1 rebuilds the deck, and k1 is no longer on top.
        assertNotEquals("k1", vm.aboveCard.value?.cardId)
    }
}
