/*
 * When the watched node exists, writes the current millisecond time to lastTime under reference.
 * Cancelled reads do nothing.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener

class UserActiveTimeListener(
    private val reference: DatabaseReference
)
: ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // Skipping absent nodes keeps updateChildren from creating a node there.
        if (dataSnapshot.exists()) {
            reference.updateChildren(mapOf("lastTime" to System.currentTimeMillis()))
        }
    }

    override fun onCancelled(error: DatabaseError) {

    }
}
