/*
 * First step of the account-deletion chain. Each remark child in the snapshot becomes a
 * "remarks/<key>" null entry in the shared map. The user's appeal node is then read by the appeals
 * listener, which carries the map onward.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class DismissDeleteAccountRemarksListener(
    val db: FirebaseDatabase,
    val uid: String,
    val valueAppeals: DismissDeleteAccountAppealsListener,
    val map: HashMap<String, Any?>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        snapshot.children.forEach {
            val key = it.key
            if (key != null) map["remarks/$key"] = null
        }

        db.reference.child("appeals").child(uid)
            .addListenerForSingleValueEvent(valueAppeals)
    }

    override fun onCancelled(error: DatabaseError) {
        // A cancelled read ends the chain with ERROR through the endBlock held two listeners down.
        valueAppeals.valueCollections.endBlock(RmFire.FireStatus.ERROR)
    }
}
