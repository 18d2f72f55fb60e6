/*
 * Copies the blocked flag into the given LiveData and ignores the status; the setter must run on
 * the main thread.
 */
package com.zaldenia.flashcards.main

import androidx.lifecycle.MutableLiveData
import com.zaldenia.flashcards.data.firebase.RmFire

internal class BlockedStatusHandler(val data: MutableLiveData<Boolean>) :
    Function2<RmFire.FireStatus, Boolean, Unit> {
    override fun invoke(status: RmFire.FireStatus, blocked: Boolean) {
        data.value = blocked
    }
}
