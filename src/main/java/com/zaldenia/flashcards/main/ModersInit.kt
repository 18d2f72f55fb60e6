/*
 * Creates moderator live data that starts false and asks RmFire.getModers to turn it true through
 * ModersCallback for a moderator account.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.zaldenia.flashcards.data.firebase.RmFire

//лямбда для лайф дата обозначающей модер аккаунта
object ModersInit: () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        RmFire.getModers(ModersCallback(data))
        data.value = false
        return data
    }
}
