/*
 * Renders the main Compose tabs and the collection menu against seeded data. A MainEventListener
 * proxy records each listener call into calls. seed wipes the database, signs in, writes three
 * public collections (two verified, one new) and then builds the view model. Each test clicks
 * through a screen and checks either the recorded calls or what landed in the database through
 * readValue.
 */
package com.zaldenia.flashcards.main.tabs

import com.zaldenia.flashcards.readValue
import android.content.Intent
import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.AppealDat
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.data.firebase.RmFire
import com.zaldenia.flashcards.data.firebase.StatDat
import com.zaldenia.flashcards.data.firebase.Statuses
import com.zaldenia.flashcards.main.MainEventListener
import com.zaldenia.flashcards.main.MainViewModel
import com.zaldenia.flashcards.main.compose.BindCollectionMenuContent
import com.zaldenia.flashcards.main.compose.Bloggers
import com.zaldenia.flashcards.main.compose.BuildView
import com.zaldenia.flashcards.main.compose.CollectionsCards
import com.zaldenia.flashcards.main.compose.Profile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.zaldenia.flashcards.utils.PREFIX_LINK
import java.lang.reflect.Proxy
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @get:Rule val rule = createComposeRule()
    private val db get() = FirebaseDatabase.getInstance().reference
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Entries look like "name:arg1, arg2", for example "showBloggersCollections:p1", or just the
     * name when there are no arguments.
     */
    private val calls = mutableListOf<String>()
    // Records which listener members the tabs call.
    private val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainEventListener::class.java)) { p, m, a ->
        when (m.name) {
            "equals" -> p === a!![0]
            "hashCode" -> System.identityHashCode(p)
            else -> { calls += m.name + (a?.joinToString(prefix = ":") ?: ""); null }
        }
    } as MainEventListener
    private lateinit var uid: String
    private lateinit var vm: MainViewModel

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun text(id: Int) = app.getString(id)

    private fun set(path: String, value: Any?) { db.child(path).setValue(value); idle() }

    @Before
    fun seed() {
        // Clears the database, which outlives each test.
        db.setValue(null)
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("me@localhost|me", null))
        idle()
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        set("collections/p1", PublicCollectionDat(status = Statuses.VERIFIED_ADMIN.status, title = "Verbs", subtitle = "Irregular", uid = "other", count = 1,
            cards = hashMapOf("k1" to CardDat("go", "went"))))
        set("collections/p2", PublicCollectionDat(status = Statuses.VERIFIED_ADMIN.status, title = "Animals", uid = "other"))
        set("collections/p3", PublicCollectionDat(status = Statuses.NEW_COLLECTION.status, title = "Pending", uid = "other"))
        // Built after the seed so its first load sees the three public collections.
        vm = MainViewModel(app)
    }

    /**
     * Only the first state starts as true; each f() call makes its own false state, so no two
     * parameters share one.
     */
    private fun menu(course: Map.Entry<String, CollectionDat>, blocked: Boolean = false) = rule.setContent {
        val f = { mutableStateOf(false) }
        BindCollectionMenuContent(mutableStateOf(true), f(), f(), f(), f(), course, uid, emptyMap(), f(), blocked, false,
            f(), f(), f(), vm, listener, f())
    }

    @Test
    fun bloggersListsVerifiedCollectionsAndOpensOne() {
        // Only verified collections are listed: Animals is shown and Pending, still
        // NEW_COLLECTION, is not.
        rule.setContent { Bloggers(listener, rememberNavController(), vm) }
        rule.onNodeWithText("Animals").assertExists()
        rule.onNodeWithText("Pending").assertDoesNotExist()
        rule.onNodeWithText("Verbs").performClick()
        // Opening a collection goes through the listener with its id.
        assertEquals(listOf("showBloggersCollections:p1"), calls)
    }

    @Test
    fun searchKeepsMatchingTitlesAndSubtitles() {
        // Observing pubCollections loads the data the search filters.
        vm.pubCollections.observeForever { }
        idle()
        vm.textSearch("Irreg")
        // "Irreg" matches only p1's subtitle "Irregular".
        assertEquals(setOf("p1"), vm.searchPubCollections.value!!.keys)
        vm.textSearch("")
        // An empty query brings back all three collections, pending p3 included.
        assertEquals(setOf("p1", "p2", "p3"), vm.searchPubCollections.value!!.keys)
    }

    @Test
    fun copyFromBloggersLandsInMyCollectionsAndBloggersOpensAgain() {
        set("collections/p2", null)
        rule.setContent { BuildView(listener = listener) }
        // The tab is matched by its text plus a click action, so other nodes with the same text
        // are not picked.
        val bloggersTab = hasText(text(R.string.bloggers)) and hasClickAction()
        rule.onNode(bloggersTab).performClick()
        rule.onNodeWithText(text(R.string.add_to_collections)).performClick()
        rule.waitForIdle()
        // Adding copies p1 under the same id into the user's collections.
        assertEquals("Verbs", readValue("users/$uid/colls/p1", CollectionDat::class.java)?.title)
        rule.onNodeWithText(text(R.string.go_to_collections)).performClick()
        rule.onNodeWithText(text(R.string.create_collection)).assertExists()
        rule.onNode(bloggersTab).performClick()
        // Back on the bloggers tab, p1 now offers go_to_collections instead of the add button.
        rule.onNodeWithText(text(R.string.go_to_collections)).assertExists()
    }

    @Test
    fun cardMenuMessagesAndComplainsAboutTheCollection() {
        set("collections/p2", null)
        rule.setContent { Bloggers(listener, rememberNavController(), vm) }
        // A clickable node inside a clickable card, other than the add button, is taken as the
        // card's menu button.
        val menuButton = hasClickAction() and hasAnyAncestor(hasClickAction()) and !hasText(text(R.string.add_to_collections))
        rule.onNode(menuButton).performClick()
        rule.onNodeWithText(text(R.string.write_message)).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("typo in card 1")
        rule.onNodeWithText("Send").performClick()
        // One remark per user and collection: the complaint comes from a second user.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("two@localhost|two", null))
        // Lets the second sign-in finish before the complaint is sent.
        idle()
        rule.onNode(menuButton).performClick()
        rule.onNode(hasText(text(R.string.complain)) and hasClickAction()).performClick()
        rule.onNodeWithText(text(R.string.spam)).performClick()
        rule.waitForIdle()
        var remarks: Map<String, RemarkDat> = emptyMap()
        RmFire.getRemarks { _, map -> remarks = map }
        idle()
        // The message keeps the typed text, while the spam complaint has empty text.
        assertEquals(setOf(RemarkType.MESSAGE.type to "typo in card 1", RemarkType.SPAM.type to ""),
            remarks.values.filter { it.collectionID == "p1" }.map { it.type to it.text }.toSet())
    }

    @Test
    fun deleteRemovesTheCollectionAndItsStatistics() {
        val coll = CollectionDat(title = "Mine", cards = hashMapOf("k9" to CardDat("a", "b")))
        set("users/$uid/colls/c1", coll)
        set("users/$uid/statistics/k9", StatDat(remember = 1))
        menu(mapOf("c1" to coll).entries.first())
        // The first click opens the confirmation and the second click, on the same label, confirms
        // it.
        rule.onNodeWithText(text(R.string.delete)).performClick()
        rule.onNodeWithText(text(R.string.collection_will_be_deleted_without_possibility_of_ruling)).assertExists()
        rule.onNodeWithText(text(R.string.delete)).performClick()
        rule.waitForIdle()
        assertNull(readValue("users/$uid/colls/c1", CollectionDat::class.java))
        // The statistics of the collection's card k9 are removed together with the collection.
        assertNull(readValue("users/$uid/statistics/k9", StatDat::class.java))
    }

    @Test
    fun shareSendsTheCollectionsLink() {
        menu(mapOf("c1" to CollectionDat(title = "Mine")).entries.first())
        rule.onNodeWithText(text(R.string.share)).performClick()
        // The started activity wraps the send intent in EXTRA_INTENT; its text must start with
        // PREFIX_LINK.
        val send = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith(PREFIX_LINK))
    }

    @Test
    fun publishingSendsTheCollectionForModeration() {
        val coll = CollectionDat(title = "Mine", cards = hashMapOf("k9" to CardDat("the dog", "der Hund")))
        set("users/$uid/colls/c1", coll)
        menu(mapOf("c1" to coll).entries.first())
        rule.onNodeWithText(text(R.string.publish_collocation)).performClick()
        rule.onNodeWithText(text(R.string.yes)).performClick()
        rule.waitForIdle()
        idle()
        assertEquals("Mine", readValue("collections/c1", PublicCollectionDat::class.java)?.title)
        // Publishing writes the public node under the same id c1 and marks the user's copy
        // NEW_COLLECTION.
        assertEquals(Statuses.NEW_COLLECTION.status, readValue("users/$uid/colls/c1", CollectionDat::class.java)?.status)
    }

    @Test
    fun blockedUserAppealReachesAppeals() {
        // With blocked set, publishing shows the blocked message and offers an appeal instead.
        menu(mapOf("c1" to CollectionDat(title = "Mine")).entries.first(), blocked = true)
        rule.onNodeWithText(text(R.string.publish_collocation)).performClick()
        rule.onNodeWithText(text(R.string.you_can_no_longer_post_content)).assertExists()
        rule.onNodeWithText(text(R.string.appeal)).performClick()
        rule.onNode(hasSetTextAction()).performTextInput("not a spammer")
        rule.onNodeWithText(text(R.string.send)).performClick()
        rule.waitForIdle()
        // The appeal is stored under the user's uid with the typed text.
        assertEquals("not a spammer", readValue("appeals/$uid", AppealDat::class.java)?.text)
    }

    @Test
    fun freeVersionStopsAtTheSixthOwnCollection() {
        (1..6).forEach { set("users/$uid/colls/c$it", CollectionDat(title = "C$it")) }
        rule.setContent { CollectionsCards(listener, rememberNavController(), vm) }
        // All six own collections are listed.
        rule.onNodeWithText("C6").assertExists()
        rule.onNodeWithText(text(R.string.create_collection)).performClick()
        rule.onNodeWithText(text(R.string.try_the_full_PRO_version)).assertExists()
        rule.onNodeWithText(text(R.string.pro_version)).performClick()
        // With six collections, creating another offers the PRO version, whose button calls
        // showSubs.
        assertEquals(listOf("showSubs"), calls)
    }

    @Test
    fun deletingTheAccountClearsDataAndSignsOut() {
        set("users/$uid/colls/c1", CollectionDat(title = "Mine"))
        set("collections/mine", PublicCollectionDat(title = "Mine", uid = uid))
        rule.setContent { Profile(listener, rememberNavController(), vm) }
        rule.onNodeWithText(text(R.string.delete_account)).performScrollTo().performClick()
        rule.waitForIdle()
        // The main looper's clock is moved on eight seconds before the confirmation is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        rule.onNodeWithText(text(R.string.yes)).performClick()
        rule.waitForIdle()
        idle()
        assertNull(readValue("users/$uid/colls/c1", CollectionDat::class.java))
        assertNull(readValue("collections/mine", PublicCollectionDat::class.java))
        // Deleting the account also signs the user out.
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
