/*
 * Creates live data holding the signed-in user's uid; with no signed-in user the value is set to
 * null.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth

//лямбда для лайф дата: uid пользователя
object UidInit: () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        val fireUser = FirebaseAuth.getInstance()
        data.value = fireUser.currentUser?.uid
        return data
    }
}
