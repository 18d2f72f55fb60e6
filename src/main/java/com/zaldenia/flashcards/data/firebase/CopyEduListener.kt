/*
 * Reads the localized education sets and picks the child keyed by the device language, or else the
 * one keyed "en". The chosen set is pushed as a new collection under the user's colls. endBlock
 * reports OK after any successful read, even when no set matched, and reports ERROR on
 * cancellation.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.util.Locale

class CopyEduListener(
    val endBlock: (RmFire.FireStatus) -> Unit,
    val db: FirebaseDatabase,
    val uid: String
) : ValueEventListener {
    override fun onCancelled(error: DatabaseError) {
        endBlock(RmFire.FireStatus.ERROR)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // Prefer the education set in the device language, fall back to English
        val snap = snapshot.children.firstOrNull { it.key != null && it.key == Locale.getDefault().language }
        if (snap != null) {
            saveEdu(db, uid, snap.getValue(EduDat::class.java))

        } else {
            snapshot.children.firstOrNull { it.key != null && it.key == "en" }?.let {
                saveEdu(db, uid, it.getValue(EduDat::class.java))
            }
        }
        // Called before the push finishes, and whether or not a set was saved, so OK does not
        // confirm the write.
        endBlock(RmFire.FireStatus.OK)
    }

    private fun saveEdu(database: FirebaseDatabase, userId: String, dat: EduDat?) {
        if (dat!=null) {
            val coll = CollectionDat()
            coll.title = dat.title
            coll.subtitle = dat.subtitle
            coll.education = true
            // count is the number of copied cards; for example, a set with 12 cards gives 12.
            coll.count = dat.cards.size.toLong()
            coll.cards = dat.cards
            database.reference.child("users").child(userId).child("colls").push().setValue(coll)
        }
    }
}
