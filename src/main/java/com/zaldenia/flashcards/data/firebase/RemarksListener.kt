/*
 * Builds a map of remark key to RemarkDat from the node's children and hands it to endBlock with
 * OK. Cancellation gives ERROR plus an empty map, so callers never see null.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class RemarksListener(
    private val endBlock: ((
        status: RmFire.FireStatus,
        remarks: Map<String, RemarkDat>
    ) -> Unit)
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val result = HashMap<String, RemarkDat>()

        // Children whose values don't convert to RemarkDat are left out of the map.
        dataSnapshot.children.forEach { snapshotRemark ->
            snapshotRemark.getValue(RemarkDat::class.java)?.let { remark ->
                snapshotRemark.key?.let { id ->
                    result[id] = remark
                }
            }
        }

        endBlock(RmFire.FireStatus.OK, result)
    }

    override fun onCancelled(error: DatabaseError) {
        endBlock(RmFire.FireStatus.ERROR, emptyMap())
    }
}
