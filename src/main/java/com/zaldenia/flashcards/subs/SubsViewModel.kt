/*
 * Exposes subscription product details and purchase state from the app's shared billing client to
 * the UI, and starts the purchase flow for one of two subscription products. On creation it
 * collects the billing client's purchases flow and updates two LiveData flags from each emitted
 * list. A purchase method only acts once skus holds the matching product, so product details must
 * have loaded first. It then sets buyStart, which lets a later non-empty purchase list also mark
 * buyDone.
 */
package com.zaldenia.flashcards.subs

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.zaldenia.flashcards.AppCards
import com.zaldenia.flashcards.utils.Analytics
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SubsViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Keeps purchases that already exist on startup from setting buyDone; only purchases seen
     * after a billing flow was launched from here count as a new buy.
     */
    var buyStart = false
    /**
     * The cast requires the Application to be AppCards, or creation fails with a
     * ClassCastException.
     */
    private val billingClientLifecycle = (app as AppCards).billingClientLifecycle
    /**
     * The same LiveData instance the billing client fills, keyed by product id; its value is null
     * or lacks a key until that product's details arrive.
     */
    val skus: MutableLiveData<Map<String, ProductDetails>> = billingClientLifecycle.productsWithProductDetails
    val buyDone: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }
    val alreadyHaveSubs: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply { value = false }
    }
    private val analytics = Analytics(app)

    init {
        billingClientLifecycle.let { bcl ->
            viewModelScope.launch {
                // With collectLatest, each new list replaces the previous one. For example, an
                // empty list followed by a one-item list after a launched flow sets buyDone and
                // alreadyHaveSubs to true.
                bcl.purchases.collectLatest {
                    if (buyStart && it.isNotEmpty()) {
                        buyDone.value = true
                    }
                    alreadyHaveSubs.value = it.isNotEmpty()
                }
            }
        }
    }

    fun callUpPurchaseDialogYear(componentActivity: ComponentActivity) {
        skus.value?.get("sub_y")?.let { productDetails->
            productDetails.subscriptionOfferDetails?.get(0)?.offerToken?.let {
                val flowParams = billingClientLifecycle.billingFlowParamsBuilder(productDetails, it)
                billingClientLifecycle.launchBillingFlow(componentActivity, flowParams)
                // Set after the launch call, so it is raised even if the user then cancels the
                // dialog.
                buyStart = true
                analytics.trackStartedSubscriptionProcess("sub_y")
            }
        }
    }
    /**
     * Same steps as the yearly method, for product id "sub_m".
     */
    fun callUpPurchaseDialogMonth(componentActivity: ComponentActivity) {
        skus.value?.get("sub_m")?.let { productDetails ->
            productDetails.subscriptionOfferDetails?.get(0)?.offerToken?.let {
                val flowParams = billingClientLifecycle.billingFlowParamsBuilder(productDetails, it)
                billingClientLifecycle.launchBillingFlow(componentActivity, flowParams)
                buyStart = true
                analytics.trackStartedSubscriptionProcess("sub_m")
            }
        }
    }
}
