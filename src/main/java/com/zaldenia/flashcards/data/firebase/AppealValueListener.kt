/*
 * Decodes each child of the snapshot as AppealDat and passes endBlock a map keyed by child key
 * with status OK; a cancelled read passes ERROR with an empty map instead.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class AppealValueListener(private val endBlock: (RmFire.FireStatus, Map<String, AppealDat>) -> Unit,
                          ) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val appeals = HashMap<String, AppealDat>()
        // A child that decodes to null or has no key is skipped, so a node with no appeals still
        // yields OK and an empty map.
        for (ds in dataSnapshot.children) {
            val appeal = ds.getValue(AppealDat::class.java)
            if (appeal != null) {
                val appealId = ds.key
                if (appealId != null) {
                    appeals[appealId] = appeal
                }
            }
        }
        endBlock.invoke(RmFire.FireStatus.OK, appeals)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, emptyMap())
    }
}
