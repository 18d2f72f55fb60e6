/*
 * Converts one node into a PublicCollectionDat and passes it to endBlock with OK, or passes null
 * with ERROR when the read is cancelled.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PublicCollectionByIdListener(
    private val endBlock: ((
        status: RmFire.FireStatus,
        collection: PublicCollectionDat?
    ) -> Unit)
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // getValue returns null for a node with no data, so OK can arrive with a null collection.
        endBlock(
            RmFire.FireStatus.OK,
            dataSnapshot.getValue(PublicCollectionDat::class.java)
        )
    }

    override fun onCancelled(error: DatabaseError) {
        endBlock(RmFire.FireStatus.ERROR, null)
    }

}
