/*
 * Sets the given live data to true when the signed-in user's email equals a value of the
 * moderators map; no user, no email or no match leaves it unchanged, and status is ignored.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.google.firebase.auth.FirebaseAuth
import com.zaldenia.flashcards.data.firebase.RmFire

//лямбда для лайф дата обозначающей модер аккаунта
class ModersCallback(private val data: MutableLiveData<Boolean>) : (RmFire.FireStatus, Map<String, String>) -> Unit {
    override fun invoke(status: RmFire.FireStatus, list: Map<String, String>) {
        FirebaseAuth.getInstance().currentUser?.let {
            //ищем мыло пользователя среди модераторов
            it.email?.let { email ->
                list.toList().find { mail -> mail.second == email }?.let { user ->
                    data.value = true
                }
            }
        }
    }
}
