/*
 * Robolectric tests of the public-collection screen and its view model. Before each test a reader
 * signs in and collections/blog1 is seeded with one card. Tests open BlogCollectionActivity for a
 * collection id, act through the compose rule, then read the database with readValue or
 * RmFire.getRemarks. Writes and sign-ins are followed by idling the main looper so their callbacks
 * have run before the next check.
 */
package com.zaldenia.flashcards.blogCollection

import com.zaldenia.flashcards.readValue
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.PublicCollectionDat
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.RemarkType
import com.zaldenia.flashcards.data.firebase.RmFire
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlogCollectionTest {
    /**
     * Empty rule because ActivityScenario launches each activity; the rule still finds that
     * activity's compose content.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val db get() = FirebaseDatabase.getInstance().reference
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Drains the main looper; called after writes and sign-ins so work posted there finishes
     * first.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun signIn(token: String) {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
        idle()
    }

    @Before
    fun seed() {
        signIn("blog-reader@localhost|reader")
        db.child("collections/blog1").setValue(PublicCollectionDat(title = "Verbs", subtitle = "Irregular", uid = "blog-owner",
            cards = hashMapOf("k1" to CardDat("go", "went"))))
        idle()
    }

    @Test
    fun showsTitleSubtitleAndFlipsCards() {
        ActivityScenario.launch<BlogCollectionActivity>(BlogCollectionActivity.newInstance(app, "blog1"))
        rule.onNodeWithText("Verbs").assertExists()
        rule.onNodeWithText("Irregular").assertExists()
        // Clicking the front side flips the card, so its back side, went, must then be shown.
        rule.onNodeWithText("go").performClick()
        rule.onNodeWithText("went").assertExists()
    }

    @Test
    fun collectionGoneFromPublicationOpensWithoutIt() {
        // No data is seeded under gone; the screen must still reach RESUMED instead of finishing.
        val scenario = ActivityScenario.launch<BlogCollectionActivity>(BlogCollectionActivity.newInstance(app, "gone"))
        rule.waitForIdle()
        assertEquals(Lifecycle.State.RESUMED, scenario.state)
    }

    @Test
    fun addCopiesAndBumpsCopyCountRemoveTakesItAway() {
        ActivityScenario.launch<BlogCollectionActivity>(BlogCollectionActivity.newInstance(app, "blog1"))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        rule.onNodeWithText(app.getString(R.string.add_to_collections)).performClick()
        rule.waitForIdle()
        assertEquals("Verbs", readValue("users/$uid/colls/blog1", CollectionDat::class.java)?.title)
        assertEquals(1, readValue("collections/blog1", PublicCollectionDat::class.java)?.copyCount)

        rule.onNodeWithText(app.getString(R.string.remove_from_collections)).performClick()
        rule.waitForIdle()
        // Removing deletes the copy under users/<uid>/colls, and the button returns to its add
        // label.
        assertNull(readValue("users/$uid/colls/blog1", CollectionDat::class.java))
        rule.onNodeWithText(app.getString(R.string.add_to_collections)).assertExists()
    }

    @Test
    fun complaintAndMessageReachRemarks() {
        // blog2 is never seeded and the view model runs without the activity, so a complaint needs
        // only the id.
        val model = BlogCollectionViewModel(app).apply { setColID("blog2") }
        model.makeComplaint(RemarkType.SPAM)
        idle()
        // Signing in as another user before the message, so the two remarks are sent under
        // different users.
        signIn("blog-writer@localhost|writer")
        model.onSendMessage("typo on card 2")
        idle()
        var remarks: Map<String, RemarkDat> = emptyMap()
        RmFire.getRemarks { _, map -> remarks = map }
        idle()
        // Filtered to blog2 so only this test's remarks count; a complaint is stored with empty
        // text.
        assertEquals(setOf(RemarkType.SPAM.type to "", RemarkType.MESSAGE.type to "typo on card 2"),
            remarks.values.filter { it.collectionID == "blog2" }.map { it.type to it.text }.toSet())
    }
}
