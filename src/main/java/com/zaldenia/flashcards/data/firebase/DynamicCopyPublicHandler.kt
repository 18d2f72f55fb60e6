package com.zaldenia.flashcards.data.firebase

import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.MutableData
import com.google.firebase.database.Transaction
import kotlin.jvm.internal.Ref

class DynamicCopyPublicHandler(private val added: Ref.BooleanRef,
                               private val collection: PublicCollectionDat,
                               private val db: FirebaseDatabase,
                               private val collectionId: String,
                               private val user: FirebaseUser) : Transaction.Handler {

    /**
     * May run more than once if the node changes meanwhile; it writes only when the node is empty,
     * so an existing copy is never overwritten and the transaction still succeeds. Each run sets
     * added anew, so only the committed run's write counts.
     */
    override fun doTransaction( mutableData: MutableData ): Transaction.Result {
        added.element = false
        if (mutableData.value == null) {
            val coll = CollectionDat()
            coll.title = collection.title
            coll.subtitle = collection.subtitle
            // The count is the cards' entry count, so 12 cards give 12.
            coll.count = collection.cards.size.toLong()
            coll.cards = collection.cards
            coll.uid = collection.uid
            coll.photo = collection.photo
            // Lets onComplete tell a new copy apart from an already existing one.
            added.element = true
            mutableData.value = coll
        }
        return Transaction.success(mutableData)
    }

    override fun onComplete(databaseError: DatabaseError?, committed: Boolean, dataSnapshot: DataSnapshot?) {
        if (committed && added.element) {
            // only update the copyCount if we added a new collection to the user's copies
            db.reference.child("collections").child(collectionId).child("copyCount")
                .runTransaction(DynamicCopyPublicTransaction())
            // Reads the user's colls list once and hands it on with this collection id.
            db.reference.child("users").child(user.uid).child("colls")
                .addListenerForSingleValueEvent(DynamicCopyPublicListener(db, user, collectionId))

        }
    }
}
