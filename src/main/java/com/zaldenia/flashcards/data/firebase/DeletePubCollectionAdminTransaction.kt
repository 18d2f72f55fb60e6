/*
 * Transaction handler that replaces an existing integer status node with the DELETE_ADMIN status.
 * An absent node stays absent, and the commit result is not reported back.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

class DeletePubCollectionAdminTransaction : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        val status = currentData.getValue(Int::class.java)
        // Only a present value is overwritten, whatever status it held before.
        if (status != null) currentData.value = Statuses.DELETE_ADMIN.status
        return Transaction.success(currentData)
    }

    override fun onComplete(
        error: DatabaseError?,
        committed: Boolean,
        currentData: DataSnapshot?
    ) {
    }
}
