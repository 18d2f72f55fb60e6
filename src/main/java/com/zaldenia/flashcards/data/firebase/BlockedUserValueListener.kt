/*
 * Reads a single Boolean flag and reports it to endBlock with OK, using false when the node holds
 * no value; a cancelled read reports ERROR with false.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class BlockedUserValueListener(private val endBlock: (RmFire.FireStatus, Boolean) -> Unit,
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val value = dataSnapshot.getValue(Boolean::class.java) ?: false
        endBlock.invoke(RmFire.FireStatus.OK, value)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        // Because false also arrives with ERROR, callers must check the status before trusting the
        // flag.
        endBlock.invoke(RmFire.FireStatus.ERROR, false)
    }

}
