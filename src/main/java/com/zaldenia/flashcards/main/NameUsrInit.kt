/*
 * Creates live data with the first word of the signed-in user's display name, e.g. "First Last"
 * gives "First"; no user or no name gives an empty string.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth

//лямбда для лайф дата: имя пользователя
object NameUsrInit: () -> MutableLiveData<String> {
    override fun invoke(): MutableLiveData<String> {
        val data = MutableLiveData<String>()
        val fireUser = FirebaseAuth.getInstance()
        val name: String = fireUser.currentUser?.displayName.orEmpty()
        val names = name.split(" ")
        if (names.isNotEmpty()) data.value = names[0]
        else data.value = name
        return data
    }
}
