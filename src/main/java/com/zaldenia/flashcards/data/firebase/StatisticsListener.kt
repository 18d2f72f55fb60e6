/*
 * Maps each child key of the node to its StatDat counters and passes the map with OK. A cancelled
 * read passes ERROR.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class StatisticsListener(
    private val endBlock: ((
        status: RmFire.FireStatus,
        stat: HashMap<String, StatDat>?
    ) -> Unit)
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val result = HashMap<String, StatDat>()

        // Children that fail to convert to StatDat are skipped.
        dataSnapshot.children.forEach { snapshot ->
            snapshot.getValue(StatDat::class.java)?.let { stat ->
                snapshot.key?.let { key ->
                    result[key] = stat
                }
            }
        }

        endBlock(RmFire.FireStatus.OK, result)
    }

    override fun onCancelled(error: DatabaseError) {
        // The parameter is nullable, yet an empty map is passed on ERROR, not null.
        endBlock(RmFire.FireStatus.ERROR, hashMapOf())
    }
}
