/*
 * Run by DynamicCopyPrivateTransaction after a committed copy. It reads the user's colls node and
 * turns it into one multi-path update. Read errors are ignored silently.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class DynamicCopyPrivateListener(
    val db: FirebaseDatabase,
    val user: FirebaseUser,
    val collectionId: String
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // Deactivate every other collection of the user
        val data = HashMap<String, Any>()
        snapshot.children.forEach {
            val key = it.key
            if (key != null && key != collectionId)
                // Keys are paths relative to colls, such as "abc/active", so only that field
                // changes on each collection.
                data["$key/active"] = false
        }
        // No write is sent when collectionId is the only collection, or when there are no
        // collections at all.
        if (data.isNotEmpty())
            db.reference.child("users").child(user.uid).child("colls").updateChildren(data)
    }
}
