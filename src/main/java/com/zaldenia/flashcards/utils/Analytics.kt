/*
 * Wraps a FirebaseAnalytics instance taken from the given context and exposes one method per
 * tracked event. Each method logs a fixed event name from the companion constants with a bundle
 * that is empty, except for the subscription event, which carries the product id.
 */
package com.zaldenia.flashcards.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class Analytics(context: Context) {
    private val mFirebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun trackAddedMyselfCollection() {
        mFirebaseAnalytics.logEvent(ADDED_MYSELF_COLLECTIONS, Bundle())
    }

    fun trackStartedSubscriptionProcess(productId: String) {
        val bundle = Bundle().apply {
            // The product id goes in as an event parameter under the product_id key.
            putString(SUBS_PRODUCT_ID, productId)
        }
        mFirebaseAnalytics.logEvent(STARTED_SUBSCRIPTION_PROCESS, bundle)
    }

    fun trackReviewDlg() {
        mFirebaseAnalytics.logEvent(SHOWED_RV_DIALOG, Bundle())
    }

    fun trackAutofillFlashcard() {
        mFirebaseAnalytics.logEvent(AUTOFILL_FLASHCARD, Bundle())
    }

    companion object {
        const val ADDED_MYSELF_COLLECTIONS = "added_myself_collection"
        const val STARTED_SUBSCRIPTION_PROCESS = "started_subscription_process"
        const val SHOWED_RV_DIALOG = "showed_rv_dlg"
        const val SUBS_PRODUCT_ID = "product_id"
        const val AUTOFILL_FLASHCARD = "Autofill_flashcard"

    }

}
