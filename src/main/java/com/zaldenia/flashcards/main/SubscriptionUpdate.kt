/*
 * Sets subscription true if any purchase is purchased; an empty list gives false.
 */
package com.zaldenia.flashcards.main

import com.android.billingclient.api.Purchase

internal fun MainViewModel.updateSubscription(list: List<Purchase>) {
    subscription.value = list.any { it.purchaseState == Purchase.PurchaseState.PURCHASED }
}
