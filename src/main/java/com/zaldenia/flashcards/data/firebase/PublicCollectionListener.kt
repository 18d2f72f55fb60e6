/*
 * Collects every child of the node into a map keyed by child key and passes it with OK. A
 * cancelled read passes ERROR with an empty map, never null.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PublicCollectionListener(
    private val endBlock: ((
        status: RmFire.FireStatus,
        collection: Map<String, PublicCollectionDat>?
    ) -> Unit)
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val result = HashMap<String, PublicCollectionDat>()
        // Children that fail to convert to PublicCollectionDat are skipped, so an empty node
        // yields OK with an empty map.
        dataSnapshot.children.forEach { snapshot ->
            snapshot.getValue(PublicCollectionDat::class.java)?.let { pubCol ->
                snapshot.key?.let { id ->
                    result[id] = pubCol
                }
            }
        }

        endBlock(RmFire.FireStatus.OK, result)
    }

    override fun onCancelled(error: DatabaseError) {
        endBlock(RmFire.FireStatus.ERROR, emptyMap())
    }

}
