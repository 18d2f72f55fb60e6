/*
 * Transaction handler that adds one to an integer counter node. A null value leaves the node
 * unchanged, and the committed outcome is not reported.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction

class DynamicCopyPublicTransaction : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        val count = currentData.getValue(Int::class.java)
        if (count != null)
            // Example: a stored 0 becomes 1.
            currentData.value = count + 1
        return Transaction.success(currentData)
    }

    override fun onComplete(
        error: DatabaseError?,
        committed: Boolean,
        currentData: DataSnapshot?
    ) {
    }
}
