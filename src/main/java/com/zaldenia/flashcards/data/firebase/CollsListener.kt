/*
 * Builds a map from child key to decoded CollectionDat for every usable child of the snapshot and
 * passes it to endBlock with OK; a cancelled read passes ERROR and an empty map.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class CollsListener(private val endBlock: (RmFire.FireStatus, Map<String, CollectionDat>) -> Unit) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val collectionData = HashMap<String, CollectionDat>()
        // Children decoding to null are dropped, so an empty or unusable node still gives OK with
        // an empty map.
        for (ds in dataSnapshot.children) {
            val collection = ds.getValue(CollectionDat::class.java)
            if (collection != null) {
                val collId = ds.key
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
