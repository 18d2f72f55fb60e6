/*
 * Maps each child key of the snapshot to its String value and hands the map to endBlock with OK; a
 * cancelled read hands ERROR and an empty map.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class ModersListener(private val endBlock: (RmFire.FireStatus, Map<String, String>) -> Unit,
) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val moderators = HashMap<String, String>()
        for (ds in dataSnapshot.children) {
            // A child whose value comes back null is left out, so the map only holds keys that
            // carry a value.
            val email = ds.getValue(String::class.java)
            if (email != null) {
                val modId = ds.key
                if (modId != null) {
                    moderators[modId] = email
                }
            }
        }
        endBlock.invoke(RmFire.FireStatus.OK, moderators)
    }

    override fun onCancelled( databaseError: DatabaseError ) {
        endBlock.invoke(RmFire.FireStatus.ERROR, emptyMap())
    }

}
