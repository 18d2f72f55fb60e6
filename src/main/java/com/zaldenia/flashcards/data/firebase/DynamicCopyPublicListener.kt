/*
 * Reads the user's colls node and builds a multi-path update. The update sets active to false on
 * each collection whose key differs from collectionId, and leaves the other fields of each entry
 * untouched. Cancellation is ignored.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class DynamicCopyPublicListener(
    val db: FirebaseDatabase,
    val user: FirebaseUser,
    val collectionId: String
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        val data = HashMap<String, Any>()
        snapshot.children.forEach {
            val key = it.key
            if (key != null && key != collectionId)
                data["$key/active"] = false
        }
        // An empty map means no other collection exists, so no write is sent.
        if (data.isNotEmpty())
            db.reference.child("users").child(user.uid).child("colls")
                .updateChildren(data)

    }
}
