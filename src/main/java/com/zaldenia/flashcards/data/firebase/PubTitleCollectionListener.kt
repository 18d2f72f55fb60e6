/*
 * Reads the snapshot as a single String and passes it to endBlock with OK, or passes null with
 * ERROR when the read is cancelled.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PubTitleCollectionListener(private val endBlock: (RmFire.FireStatus, String?) -> Unit,
                                 ) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // A node with no value gives null with OK, the same null an ERROR carries, so only the
        // status separates the two cases.
        val title = dataSnapshot.getValue(String::class.java)
        endBlock.invoke(RmFire.FireStatus.OK, title)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, null)
    }
}
