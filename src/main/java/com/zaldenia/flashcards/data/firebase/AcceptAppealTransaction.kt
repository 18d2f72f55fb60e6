/*
 * Transaction handler that sets an existing boolean node to false. A missing node stays missing,
 * and the result is never reported to the caller.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

class AcceptAppealTransaction : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        val status = currentData.getValue(Boolean::class.java)
        // A null read means no value is present, so the data is returned as it was and nothing is
        // created.
        if (status != null) {
            currentData.value = false
        }
        return Transaction.success(currentData)
    }

    override fun onComplete(
        error: DatabaseError?,
        committed: Boolean,
        currentData: DataSnapshot?
    ) {
    }
}
