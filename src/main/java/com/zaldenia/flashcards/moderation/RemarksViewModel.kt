/*
 * Holds a collection's remarks as LiveData fed by a Firebase value listener, tracks whether a
 * remark was deleted, and removes that listener when cleared. initCollectionID must run before
 * remarks is first read, because that first read registers the listener with whatever id is set at
 * that moment.
 */
package com.zaldenia.flashcards.moderation

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.ValueEventListener
import com.zaldenia.flashcards.data.firebase.RemarkDat
import com.zaldenia.flashcards.data.firebase.RmFire

class RemarksViewModel(app: Application) : AndroidViewModel(app){
    private var listenerRemarks: ValueEventListener? = null
    private var collectionID: String = ""

    val wasDeletion: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = false
        }
    }

    val remarks: MutableLiveData<Map<String, RemarkDat>> by lazy {
        MutableLiveData<Map<String, RemarkDat>>().apply {
            listenerRemarks = RmFire.getRemarksByCollectionID(collectionID) { _: RmFire.FireStatus, data: Map<String, RemarkDat> -> value = data }
        }
    }

    fun initCollectionID(id: String) {
        // Only the first non-empty id is kept, and later calls leave it unchanged.
        if(collectionID.isEmpty()){
            collectionID = id
        }
    }

    fun removeRemark(remarkId: String){
        RmFire.deleteRemark(remarkId)
        // Set right after deleteRemark returns, and no completion result is checked here.
        wasDeletion.value = true
    }

    fun onDestroy(){
    }

    override fun onCleared() {
        if(listenerRemarks != null)
            RmFire.removeListenerRemarksByCollectionID(collectionID, listenerRemarks!!)
        super.onCleared()
    }
}
