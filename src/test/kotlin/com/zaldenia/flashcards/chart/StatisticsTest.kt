/*
 * Checks the statistics chart against data seeded for a freshly signed-in user. The test writes
 * collections and per-card statistics under the user's node in FirebaseDatabase, then launches
 * StatisticsActivity. It drains the main looper and then waits for Compose, so database callbacks
 * reach the chart before the assertions run. It then reads the chart's count and percentage texts
 * and drives its two clickable controls.
 */
package com.zaldenia.flashcards.chart

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import com.zaldenia.flashcards.data.firebase.StatDat
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    /**
     * An empty compose rule is used because ActivityScenario launches the activity; the rule only
     * finds and clicks its nodes.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun chartCountsMyActiveCardsAsLearnedOnRepeatAndNew() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("stats@test.example|S", null))
        val user = FirebaseDatabase.getInstance().getReference("users/${FirebaseAuth.getInstance().currentUser!!.uid}")
        // Only these four cards form the denominator: s1 is remembered, so 1 of 4 = 25% learned;
        // s2 and s3 are postponed, so 2 of 4 = 50% on repeat; s4 has no statistics, so it counts
        // as new at 25%.
        val mine = hashMapOf("s1" to CardDat("a", "b"), "s2" to CardDat("c", "d"), "s3" to CardDat("e", "f"), "s4" to CardDat("g", "h"))
        user.child("colls/mine").setValue(CollectionDat(cards = mine))
        // neither the learning collection nor an inactive one counts
        user.child("colls/edu").setValue(CollectionDat(cards = hashMapOf("e1" to CardDat("x", "y")), education = true))
        user.child("colls/off").setValue(CollectionDat(cards = hashMapOf("o1" to CardDat("x", "y")), active = false))
        user.child("statistics/s1").setValue(StatDat(remember = 1, opened = 1))
        user.child("statistics/s2").setValue(StatDat(postpone = 1))
        user.child("statistics/s3").setValue(StatDat(postpone = 1))
        // o1 belongs to the inactive collection, so its remember entry must not lift the learned
        // count above "1 / 4".
        user.child("statistics/o1").setValue(StatDat(remember = 1))

        lateinit var activity: Activity
        ActivityScenario.launch(StatisticsActivity::class.java).onActivity { activity = it }
        // Runs the database callbacks queued on the main looper before Compose is asked to settle;
        // the chart texts are only present after that.
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()

        rule.onNodeWithText("1 / 4").assertExists()
        rule.onNodeWithText("25% — Learned cards").assertExists()
        rule.onNodeWithText("50% — On repeat").assertExists()
        rule.onNodeWithText("25% — New cards").assertExists()

        // info, then close
        rule.onAllNodes(hasClickAction())[0].performClick()
        rule.onNodeWithText("The diagram displays the statistics of memorization.").assertExists()
        rule.onNodeWithText("OK").performClick()
        // Proves the dialog titled Information is gone before the next index-based click, so index
        // 1 picks a control on the chart screen.
        rule.onAllNodesWithText("Information").assertCountEquals(0)
        rule.onAllNodes(hasClickAction())[1].performClick()
        // Clicking the second clickable node must finish the activity.
        assertTrue(activity.isFinishing)
    }
}
