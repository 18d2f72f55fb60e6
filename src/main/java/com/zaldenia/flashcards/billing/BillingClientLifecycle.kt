/*
 * Connects to Play Billing. onCreate builds the client and starts the connection, and
 * onBillingSetupFinished then runs the product and purchase queries and launches any deferred
 * purchase sheet. Purchase results from the sheet and from queryPurchases both go through
 * processPurchases. It sets subscriptionState, then purchases, and acknowledges paid purchases not
 * yet acknowledged. Product details are posted as LiveData keyed by product id. getInstance keeps
 * one instance per Application.
 */
package com.zaldenia.flashcards.billing

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The app's one connection to Google Play Billing: loads the yearly and monthly subscription products and the
 * purchases the user owns, acknowledges new purchases and opens the purchase sheet. onDestroy closes the
 * connection; onCreate or the next launchBillingFlow opens a new one.
 */
class BillingClientLifecycle private constructor(private val app: Application) :
    PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Replaced with the full list on each successful update, pending purchases included; only
     * subscriptionState looks at purchase state.
     */
    val purchases = MutableStateFlow<List<Purchase>>(emptyList())
    val subscriptionState = MutableStateFlow(SubscriptionState.SUBSCRIPTION_NONE)
    /**
     * Stays unset until the first successful product query; postValue lets the billing callback
     * thread publish it.
     */
    val productsWithProductDetails = MutableLiveData<Map<String, ProductDetails>>()

    private var billingClient: BillingClient? = null
    // A purchase sheet asked for while the connection was being opened; launched once it is ready.
    private var pendingFlow: Pair<Activity, BillingFlowParams>? = null

    /**
     * Builds a client only when none exists, so repeated calls reuse the open connection, while a
     * call after onDestroy builds a fresh one.
     */
    fun onCreate() {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(app).setListener(this).build().also { it.startConnection(this) }
        }
    }

    /**
     * Once the client is null, a later disconnect callback does not reconnect and queries do
     * nothing.
     */
    fun onDestroy() {
        billingClient?.endConnection()
        billingClient = null
    }

    /**
     * A failed setup is only logged; pendingFlow stays set until a later setup succeeds.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (!BillingResponse(billingResult.responseCode).isOk()) {
            Log.w(TAG, "Billing setup failed: ${billingResult.responseCode}")
            return
        }
        queryProductDetails()
        queryPurchases()
        // pendingFlow is cleared before the relaunch, so if the client is again not ready,
        // launchBillingFlow can store the request anew without it being wiped.
        pendingFlow?.let { (activity, params) ->
            pendingFlow = null
            launchBillingFlow(activity, params)
        }
    }

    /**
     * Reconnects the same client; after onDestroy the client is null, so nothing happens.
     */
    override fun onBillingServiceDisconnected() {
        billingClient?.startConnection(this)
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // A cancelled or failed sheet leaves the purchases as they were.
        if (BillingResponse(billingResult.responseCode).isOk() && purchases != null) {
            processPurchases(purchases)
        }
    }

    fun billingFlowParamsBuilder(productDetails: ProductDetails, offerToken: String): BillingFlowParams =
        BillingFlowParams.newBuilder().setProductDetailsParamsList(
            listOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .setOfferToken(offerToken)
                    .build()
            )
        ).build()

    /**
     * onCreate runs first so that a closed connection is reopened before the launch.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams) {
        onCreate()
        val client = billingClient ?: return
        if (!client.isReady) {
            // Only the latest request is kept: a second call while connecting replaces the first.
            pendingFlow = activity to params
            return
        }
        // A failed launch is logged and not retried.
        val response = client.launchBillingFlow(activity, params).responseCode
        if (!BillingResponse(response).isOk()) Log.w(TAG, "Billing flow not launched: $response")
    }

    private fun queryProductDetails() {
        val productList = listOf(Constants.YEAR_PRODUCT, Constants.MONTH_PRODUCT).map {
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(it)
                .setProductType(BillingClient.ProductType.SUBS)
                .build()
        }
        billingClient?.queryProductDetailsAsync(
            QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        ) { billingResult, productDetailsList ->
            if (BillingResponse(billingResult.responseCode).isOk()) {
                // associateBy keeps the last entry when two products share an id.
                productsWithProductDetails.postValue(productDetailsList.associateBy { it.productId })
            }
        }
    }

    private fun queryPurchases() {
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
        ) { billingResult, purchaseList ->
            if (BillingResponse(billingResult.responseCode).isOk()) processPurchases(purchaseList)
        }
    }

    private fun processPurchases(purchaseList: List<Purchase>) {
        // Pending or unspecified purchases do not count as paid. For example, [PURCHASED
        // unacknowledged, PENDING] gives SUBSCRIPTION_ACTION, both purchases published, and one
        // acknowledge call.
        val paid = purchaseList.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
        // Set before purchases, which MainViewModel collects and reads the state in.
        subscriptionState.value =
            if (paid.isNotEmpty()) SubscriptionState.SUBSCRIPTION_ACTION else SubscriptionState.SUBSCRIPTION_NONE
        // The acknowledge result is only logged; a purchase left unacknowledged is tried again on
        // the next successful purchase query.
        purchases.value = purchaseList
        // Play refunds a purchase that is not acknowledged within three days.
        paid.filterNot { it.isAcknowledged }.forEach { purchase ->
            billingClient?.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { Log.d(TAG, "Acknowledged: ${it.responseCode}") }
        }
    }

    companion object {
        private const val TAG = "BillingLifecycle"

        enum class SubscriptionState { SUBSCRIPTION_NONE, SUBSCRIPTION_ACTION }

        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        /**
         * Double-checked locking on the companion. A call with a different Application builds a
         * new instance and replaces the old one without calling onDestroy on it.
         */
        fun getInstance(app: Application): BillingClientLifecycle =
            INSTANCE?.takeIf { it.app === app } ?: synchronized(this) {
                INSTANCE?.takeIf { it.app === app } ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
    }
}
