/*
 * Creates live data holding the signed-in user's photo URL as text, or an empty string without a
 * user or photo.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth

//лямбда для лайф дата: фото пользователя
object PhotoUsrInit: () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        val fireUser = FirebaseAuth.getInstance()
        data.value = fireUser.currentUser?.photoUrl?.toString().orEmpty()
        return data
    }
}
