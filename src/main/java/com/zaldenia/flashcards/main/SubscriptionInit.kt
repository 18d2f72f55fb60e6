package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

//лямбда для лайф дата обозначающей подписку на аккаунт у дев
object SubscriptionInit: () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        // Starts false until a subscription is found.
        return MutableLiveData<Boolean>().apply { value = false }
    }
}
