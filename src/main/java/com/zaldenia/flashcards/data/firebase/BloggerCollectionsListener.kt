/*
 * Decodes the whole snapshot as one PublicCollectionDat and reports it to endBlock with OK, or
 * reports null with ERROR when the read is cancelled.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class BloggerCollectionsListener(private val endBlock: (RmFire.FireStatus, PublicCollectionDat?) -> Unit,
                          ) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val collection = dataSnapshot.getValue(PublicCollectionDat::class.java)
        // The collection is null with status OK when the node holds no data, so only the status
        // separates absence from failure.
        endBlock.invoke(RmFire.FireStatus.OK, collection)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, null)
    }

}
