package com.zaldenia.flashcards.subs

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {

    // AndroidViewModelFactory keeps the Application of the first test that made a ViewModel; each test has its own.
    @get:Rule(order = 0)
    val freshViewModelFactory = object : ExternalResource() {
        override fun before() = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance")
            .run { isAccessible = true; set(null, null) }
    }

    /**
     * Order 1 nests this rule inside the factory reset, so the activity and its ViewModel are
     * created only after _instance is cleared.
     */
    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<SubscriptionActivity>()

    private val billing get() = (rule.activity.application as AppCards).billingClientLifecycle
    /**
     * ViewModelProvider hands back the instance already stored for this activity, which is the one
     * the screen uses.
     */
    private val viewModel get() = ViewModelProvider(rule.activity)[SubsViewModel::class.java]

    private fun buyYear() {
        rule.onNodeWithText(rule.activity.getString(R.string.get_and_continue)).performClick()
        rule.waitForIdle()
    }

    @Test
    fun showsBothPlansWithPricesAndSaving() {
        // Worked: 47.99 / 12 = 3.999, shown as 4.00. Then 4.00 / 9.99 ≈ 0.40, a saving of about
        // 59.96%, which the screen gives as 59.
        rule.onNodeWithText("\$9.99").assertExists()
        rule.onNodeWithText("\$47.99").assertExists()
        rule.onNodeWithText("4.00 USD", substring = true).assertExists()
        // 4.00 a month on the yearly plan is 59% less than 9.99: on the badge and on the buy button
        rule.onAllNodesWithText(rule.activity.getString(R.string._46_cheaper, 59)).assertCountEquals(2)
    }

    @Test
    fun buyingWithoutAPurchaseLeavesTheUserUnpaid() {
        buyYear()
        assertTrue(viewModel.buyStart)
        assertTrue(billing.purchases.value.isEmpty())
        assertEquals(false, viewModel.alreadyHaveSubs.value)
        assertFalse(rule.activity.isFinishing)
    }

    @Test
    fun aCompletedPurchaseClosesTheScreen() {
        billing.onDestroy() // as the main screen does on ON_DESTROY: buying connects again
        // completePurchaseForTest throws if no sheet is open. This test therefore passes only if
        // the buy after onDestroy reaches launchBillingFlow on a ready client.
        buyYear()
        BillingClient.completePurchaseForTest()
        rule.waitForIdle()
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForIdle()
        assertEquals(listOf("sub_y"), billing.purchases.value.single().products)
        assertEquals(true, viewModel.alreadyHaveSubs.value)
        assertTrue(rule.activity.isFinishing)
    }
}
