/*
 * Reads the node as a String and passes it to endBlock with OK, or passes null with ERROR on
 * cancellation.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class SubtitleCollectionListener(
    private val endBlock: ((
        status: RmFire.FireStatus,
        subtitle: String?
    ) -> Unit)
): ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // An absent node gives OK with a null subtitle.
        endBlock(
            RmFire.FireStatus.OK,
            dataSnapshot.getValue(String::class.java)
        )
    }

    override fun onCancelled(error: DatabaseError) {
        endBlock(RmFire.FireStatus.ERROR, null)
    }

}
