/*
 * Screen actions the subscription UI asks its host activity to perform.
 */
package com.zaldenia.flashcards.subs

interface SubscriptionEventListener {

    fun showPolicy()

    fun showTos()

    fun finishScreen()

    fun openGooglePlaySubs()
}
