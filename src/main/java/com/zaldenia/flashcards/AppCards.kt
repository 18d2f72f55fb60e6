/*
 * Holds app-wide observable holders for private and public ids, each created empty on first
 * access, and starts the billing lifecycle when the application is created.
 */
package com.zaldenia.flashcards

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.zaldenia.flashcards.billing.BillingClientLifecycle
import com.zaldenia.flashcards.data.DynamicPrivateIds

class AppCards : Application() {
    val dynamicPrivateIds : MutableLiveData<DynamicPrivateIds> by lazy { MutableLiveData<DynamicPrivateIds>() }
    val dynamicPublicId by lazy { MutableLiveData<String>() }
    /**
     * This getter stores no field, so getInstance runs on every read.
     */
    val billingClientLifecycle
        get() = BillingClientLifecycle.getInstance(this)

    override fun onCreate() {
        super.onCreate()
        // Initialize the BillingClientLifecycle.
        billingClientLifecycle.onCreate()
    }
}
