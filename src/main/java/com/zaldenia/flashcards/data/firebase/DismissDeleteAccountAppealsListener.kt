/*
 * Second step of the account-deletion chain. If the user's appeal node holds a value, it is added
 * to the shared map as a null entry. Collections owned by the uid are then queried and passed to
 * the collections listener.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class DismissDeleteAccountAppealsListener(
    val db: FirebaseDatabase,
    val uid: String,
    val valueCollections: DismissDeleteAccountCollectionsListener,
    val map: HashMap<String, Any?>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.value != null) {
            val key = snapshot.key
            if (key != null) map["appeals/$key"] = null
        }
        val query =
            db.reference.child("collections").orderByChild("uid").equalTo(uid)
        query.addListenerForSingleValueEvent(valueCollections)
    }

    override fun onCancelled(error: DatabaseError) {
        // A cancelled read ends the whole chain through the collections listener's endBlock.
        valueCollections.endBlock(RmFire.FireStatus.ERROR)
    }
}
