package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData

//день для лайф дата время для удалению аккаунта
object TickTimeDeleteUserAccountInit: () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> {
        // The starting value is 7.
        return MutableLiveData<Int>().apply { value = 7 }
    }
}
