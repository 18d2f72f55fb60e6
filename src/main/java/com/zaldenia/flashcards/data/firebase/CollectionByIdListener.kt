/*
 * Decodes the snapshot as a single CollectionDat and passes it to endBlock with OK; a cancelled
 * read passes ERROR and null.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class CollectionByIdListener(private val endBlock: (RmFire.FireStatus, CollectionDat?) -> Unit,
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val collection = dataSnapshot.getValue(CollectionDat::class.java)
        // A node with no data also gives null here, but with OK, so the status is what tells
        // absence from failure.
        endBlock.invoke(RmFire.FireStatus.OK, collection)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, null)
    }
}
