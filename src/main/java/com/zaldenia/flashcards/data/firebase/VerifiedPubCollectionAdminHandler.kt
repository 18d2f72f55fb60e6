/*
 * A transaction that sets an integer status node to VERIFIED_ADMIN's status of 4. Its onComplete
 * discards the error and commit result.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

class VerifiedPubCollectionAdminHandler: Transaction.Handler {
    override fun doTransaction(mutableData: MutableData): Transaction.Result {
        // A null read, which an uncached first attempt can give, is committed unchanged.
        if (mutableData.getValue(Int::class.java) != null) {
            mutableData.value = Statuses.VERIFIED_ADMIN.status
        }

        return Transaction.success(mutableData)
    }

    override fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?) {}
}
