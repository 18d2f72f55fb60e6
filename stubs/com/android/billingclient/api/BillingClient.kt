// Stand-in for Google Play Billing's BillingClient (the Play Store is not reachable here). It serves the products
// of stubs/billing-catalogue.json, owns no purchases and never charges: a launched purchase sheet completes only
// when a test calls completePurchaseForTest(), which hands the purchase to the client's PurchasesUpdatedListener.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONArray
import java.util.UUID
import java.util.WeakHashMap

class BillingClient private constructor(private val context: Context, private val listener: PurchasesUpdatedListener) {

    object ProductType {
        const val SUBS = "subs"
    }

    class Builder(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }
        fun build() = BillingClient(context.applicationContext, requireNotNull(listener) { "setListener is required" })
    }

    var isReady = false
        private set
    private var closed = false

    fun startConnection(listener: BillingClientStateListener) {
        Handler(Looper.getMainLooper()).post {
            isReady = !closed
            listener.onBillingSetupFinished(BillingResult(if (closed) DEVELOPER_ERROR else OK))
        }
    }

    fun endConnection() {
        closed = true
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        // The listener runs before this method returns, while Play Billing answers asynchronously.
        if (!isReady) return listener.onProductDetailsResponse(BillingResult(SERVICE_DISCONNECTED), emptyList())
        val wanted = params.productList.map { it.productId to it.productType }
        listener.onProductDetailsResponse(BillingResult(OK), catalogue.filter { (it.productId to it.productType) in wanted })
    }

    fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!isReady) return listener.onQueryPurchasesResponse(BillingResult(SERVICE_DISCONNECTED), emptyList())
        listener.onQueryPurchasesResponse(BillingResult(OK), owned(context).filter { it.productType == params.productType })
    }

    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(SERVICE_DISCONNECTED)
        val (product, offerToken) = params.productDetailsParamsList.first().let { it.productDetails to it.offerToken }
        if (product.subscriptionOfferDetails.orEmpty().none { it.offerToken == offerToken }) return BillingResult(DEVELOPER_ERROR)
        if (owned(context).any { product.productId in it.products }) return BillingResult(ITEM_ALREADY_OWNED)
        openSheet = this to product
        return BillingResult(OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // This works without a connection, unlike Play Billing, which answers SERVICE_DISCONNECTED
        // on a client that is not ready.
        val purchase = owned(context).find { it.purchaseToken == params.purchaseToken }
        purchase?.isAcknowledged = true
        listener.onAcknowledgePurchaseResponse(BillingResult(if (purchase != null) OK else ITEM_NOT_OWNED))
    }

    companion object {
        private const val OK = 0
        private const val SERVICE_DISCONNECTED = -1
        private const val DEVELOPER_ERROR = 5
        private const val ITEM_ALREADY_OWNED = 7
        private const val ITEM_NOT_OWNED = 8

        @JvmStatic
        fun newBuilder(context: Context) = Builder(context)

        // What the store knows: the products on sale, each app's purchases, and the purchase sheet now open.
        private val catalogue: List<ProductDetails> by lazy {
            val json = JSONArray(BillingClient::class.java.getResource("/billing-catalogue.json")!!.readText())
            (0 until json.length()).map { json.getJSONObject(it) }.map {
                ProductDetails(
                    it.getString("productId"), it.getString("productType"), listOf(
                        ProductDetails.SubscriptionOfferDetails(
                            it.getString("offerToken"), ProductDetails.PricingPhases(listOf(
                                ProductDetails.PricingPhase(
                                    it.getString("formattedPrice"), it.getLong("priceAmountMicros"),
                                    it.getString("priceCurrencyCode")
                                )
                            ))
                        )
                    )
                )
            }
        }
        /**
         * Purchases are kept per Context and held weakly, so a new Application starts with none.
         * In Play, a user's purchases outlast the app process.
         */
        private val purchases = WeakHashMap<Context, MutableList<Purchase>>()
        private var openSheet: Pair<BillingClient, ProductDetails>? = null

        private fun owned(context: Context) = purchases.getOrPut(context) { mutableListOf() }

        /** Test-only: the user pays in the purchase sheet that launchBillingFlow opened last. */
        fun completePurchaseForTest() {
            val (client, product) = openSheet ?: error("no purchase sheet is open")
            openSheet = null
            val purchase = Purchase(listOf(product.productId), product.productType, UUID.randomUUID().toString())
            owned(client.context).add(purchase)
            client.listener.onPurchasesUpdated(BillingResult(OK), listOf(purchase))
        }
    }
}

class BillingResult(val responseCode: Int)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: List<Purchase>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
