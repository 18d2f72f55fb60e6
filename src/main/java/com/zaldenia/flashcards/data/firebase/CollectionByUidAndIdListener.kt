/*
 * Decodes the snapshot as one CollectionDat and hands it to endBlock with OK, or hands ERROR and
 * null when the read is cancelled.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class CollectionByUidAndIdListener(private val endBlock: (RmFire.FireStatus, CollectionDat?) -> Unit,
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val collection = dataSnapshot.getValue(CollectionDat::class.java)
        // An empty node reaches endBlock as null with OK, the same value an ERROR carries, so
        // callers must read the status.
        endBlock.invoke(RmFire.FireStatus.OK, collection)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, null)
    }
}
