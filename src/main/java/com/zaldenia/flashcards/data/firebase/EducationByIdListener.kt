/*
 * Reads one nullable Boolean and passes it to endBlock with OK, or passes null with ERROR when the
 * read is cancelled.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class EducationByIdListener(private val endBlock: (RmFire.FireStatus, Boolean?) -> Unit,
                            ) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        // No default is applied: an absent node reaches endBlock as null with OK, so callers need
        // the status to tell it from an error.
        val education = dataSnapshot.getValue(Boolean::class.java)
        endBlock.invoke(RmFire.FireStatus.OK, education)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, null)
    }

}
