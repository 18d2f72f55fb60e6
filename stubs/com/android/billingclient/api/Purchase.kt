// Stand-in for Google Play Billing's Purchase, QueryPurchasesParams and AcknowledgePurchaseParams. The stand-in
// store makes a Purchase only in BillingClient.completePurchaseForTest, so every Purchase is a paid one.
package com.android.billingclient.api

class Purchase internal constructor(val products: List<String>, internal val productType: String, val purchaseToken: String) {

    object PurchaseState {
        const val PURCHASED = 1
    }

    val purchaseState = PurchaseState.PURCHASED
    val isAutoRenewing = true
    var isAcknowledged = false
        internal set
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder {
        private var productType = ""
        fun setProductType(productType: String) = apply { this.productType = productType }
        fun build() = QueryPurchasesParams(productType)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder {
        private var purchaseToken = ""
        fun setPurchaseToken(purchaseToken: String) = apply { this.purchaseToken = purchaseToken }
        fun build() = AcknowledgePurchaseParams(purchaseToken)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
