package com.zaldenia.flashcards.tutorial

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.idle
import com.zaldenia.flashcards.main.MainActivity
import com.zaldenia.flashcards.relayOneTap
import com.zaldenia.flashcards.started
import com.zaldenia.flashcards.subs.SubscriptionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TutorialTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app: AppCards get() = ApplicationProvider.getApplicationContext()

    /**
     * System properties live for the whole JVM, so the account would reach the next test if it
     * were not cleared.
     */
    @After fun account() { System.clearProperty("onetap.account") }

    private fun signInFromLastPage(account: String): TutorialActivity {
        System.setProperty("onetap.account", account)
        FirebaseAuth.getInstance().signOut()
        val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()
        // Two presses of next, each given a second, reach the page with the sign-in button.
        repeat(2) {
            rule.onNodeWithText(app.getString(R.string.next_step)).performClick()
            rule.idle(1000)
        }
        rule.onNodeWithText(app.getString(R.string.sign_in_with_Google)).performClick()
        rule.relayOneTap(activity)
        return activity
    }

    @Test fun signInCreatesSettingsAndOpensMainAndSubscription() {
        signInFromLastPage("tutor@localhost")
        assertEquals(listOf(MainActivity::class.java.name, SubscriptionActivity::class.java.name),
            started(app).map { it.component!!.className })
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        // The single-value callback runs while the looper idles below, so colls stays null until
        // then. If the check fails, the message shows what was stored.
        var colls: Any? = null
        FirebaseDatabase.getInstance().getReference("users/$uid/colls").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { colls = snapshot.value }
            override fun onCancelled(error: DatabaseError) {}
        })
        rule.idle(200)
        assertTrue(colls.toString(), colls.toString().contains("Getting started"))
    }

    @Test fun failedSignInHidesLoaderAndToasts() {
        // An empty account makes OneTapActivity return RESULT_CANCELED, so no token reaches
        // sign-in.
        val activity = signInFromLastPage("")
        assertEquals(false, activity.viewModel.onLoader.value)
        assertEquals(app.getString(R.string.login_failed_сheck_internet_connection), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf<String>(), started(app).map { it.component!!.className })
    }
}
