/*
 * Single-read listener over the remarks node that adds or updates one user's remark for a
 * collection. It scans every child and patches type and text on each entry whose collection ID and
 * user UID both match. A new RemarkDat is pushed only when no entry matched.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class AddOrUpdateRemarkListener(
    val db: FirebaseDatabase,
    val collectionId: String,
    val usr: FirebaseUser,
    val type: Int,
    val text: String
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        var exists = false

        for (d in snapshot.children) {
            val dat = d.getValue(RemarkDat::class.java)
            if (dat != null) {
                if (dat.collectionID == collectionId && dat.uid == usr.uid) {
                    val key = d.key
                    if (key != null) {
                        val data = HashMap<String, Any>()
                        data["type"] = type
                        data["text"] = text
                        // updateChildren writes only type and text, so the stored uid,
                        // collectionID and photo of the existing remark stay as they are.
                        db.reference.child("remarks").child(key).updateChildren(data)
                        exists = true
                    }
                }
            }
        }
        // Reached with exists still false only when no child matched, or when every matching child
        // had a null key.
        if (!exists) {
            val dat = RemarkDat()
            dat.uid = usr.uid
            dat.collectionID = collectionId
            dat.text = text
            // A user without a photo URL gets an empty string rather than null.
            dat.photo = usr.photoUrl?.toString().orEmpty()
            dat.type = type
            db.reference.child("remarks").push().setValue(dat)
        }
    }

    override fun onCancelled(error: DatabaseError) {
    }

}
