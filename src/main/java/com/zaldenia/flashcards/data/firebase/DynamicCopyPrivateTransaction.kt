package com.zaldenia.flashcards.data.firebase

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import kotlin.jvm.internal.Ref

class DynamicCopyPrivateTransaction(
    val added: Ref.BooleanRef,
    val element: CollectionDat,
    val db: FirebaseDatabase,
    val user: FirebaseUser,
    val collectionId: String
) : Transaction.Handler {
    override fun doTransaction(currentData: MutableData): Transaction.Result {
        // The copy is written only into an empty slot, so an existing collection is never
        // overwritten. added tells onComplete that the committed run wrote the copy: a rerun after
        // a concurrent write starts it over.
        added.element = false
        if (currentData.value == null) {
            added.element = true
            element.let {
                // The copy is stamped with the current time and never marked as education,
                // whatever the source held.
                it.createDate = System.currentTimeMillis()
                it.education = false
            }

            currentData.value = element
        }
        return Transaction.success(currentData);
    }

    override fun onComplete(
        error: DatabaseError?,
        committed: Boolean,
        currentData: DataSnapshot?
    ) {
        // Once the copy was written, deactivate the user's other collections
        if (committed && added.element) {
            db.reference.child("users").child(user.uid).child("colls")
                .addListenerForSingleValueEvent(
                    DynamicCopyPrivateListener(db, user, collectionId)
                )
        }
    }

}
