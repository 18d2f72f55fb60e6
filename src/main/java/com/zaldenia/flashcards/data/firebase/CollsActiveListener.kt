/*
 * Collects every child of the snapshot that decodes to CollectionDat into a map keyed by child key
 * and hands it to endBlock with OK; on cancellation endBlock gets ERROR and an empty map.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class CollsActiveListener(private val endBlock: (RmFire.FireStatus, Map<String, CollectionDat>) -> Unit,
                          ) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val collectionData = HashMap<String, CollectionDat>()
        // A child that decodes to null or lacks a key is left out, so the map can hold fewer
        // entries than there are children.
        for (dss in dataSnapshot.children) {
            val collection = dss.getValue(CollectionDat::class.java)
            if (collection != null) {
                val collId = dss.key
                if (collId != null) {
                    collectionData[collId] = collection
                }
            }
        }
        endBlock.invoke(RmFire.FireStatus.OK, collectionData)
    }

    override fun onCancelled( databaseError: DatabaseError ) {
        endBlock.invoke(RmFire.FireStatus.ERROR, emptyMap())
    }

}
