/*
 * Drives one round of the matching game through the UI under Robolectric. The test signs in,
 * writes a six-card collection under the signed-in user's path, launches MatchesActivity and takes
 * its MatchesViewModel to learn which cards were dealt. It then pairs fronts with backs by tapping
 * their text and reads the score screen.
 */
package com.zaldenia.flashcards.matches

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.database.FirebaseDatabase
import com.zaldenia.flashcards.data.firebase.CardDat
import com.zaldenia.flashcards.data.firebase.CollectionDat
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp")
class MatchesTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * performScrollTo brings the node into view before the click. Moving the Compose clock on one
     * second lets anything the tap schedules within that second run before the next check.
     */
    private fun tap(text: String) {
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.mainClock.advanceTimeBy(1_000)
    }

    @Test
    fun rightPairsLeaveWrongOnesCountAndTheScoreHoldsOnlyPlayedCards() {
        // The ID token follows the "email|name" form that OneTapActivity.idToken builds.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("matches@test.example|M", null))
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val cards = HashMap((1..6).associate { "m$it" to CardDat("f$it", "b$it") })
        FirebaseDatabase.getInstance().getReference("users/$uid/colls/c").setValue(CollectionDat(cards = cards))

        lateinit var viewModel: MatchesViewModel
        ActivityScenario.launch(MatchesActivity::class.java).onActivity {
            viewModel = ViewModelProvider(it)[MatchesViewModel::class.java]
        }
        // Runs the queued main-looper work and then waits for Compose, so currentPlayCards is set
        // before the !! below reads it.
        shadowOf(Looper.getMainLooper()).idle()
        rule.waitForIdle()
        // 6 cards make one step of 5; the sixth is never shown
        val played = viewModel.currentPlayCards.value!!.map { it.first.card.card }
        assertEquals(5, played.size)

        // front first (no back selected yet: no error), then a wrong back, then its own back
        tap(played[0].front)
        tap(played[1].back)
        rule.onNodeWithText(played[0].front).assertExists()
        tap(played[0].back)
        rule.onNodeWithText(played[0].front).assertDoesNotExist()
        rule.onNodeWithText(played[0].back).assertDoesNotExist()
        played.drop(1).forEach { tap(it.front); tap(it.back) }

        // Worked: of five pairs, one had a wrong back first, which gives 4 correct of 5, that is
        // 80% correct and 20% incorrect. The unplayed sixth card is not in the total.
        rule.onNodeWithText("4 / 5").assertExists()
        rule.onNodeWithText("20% — incorrect answers").assertExists()
        rule.onNodeWithText("80% — correct answers").assertExists()
    }
}
