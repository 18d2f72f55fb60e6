/*
 * Checks whether the user's record exists. A new user gets a default UserDat, and then
 * RmFire.copyEdu runs with the same endBlock and takes over reporting. An existing user completes
 * with OK at once.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class CreateUserSettingListener(
    val db: FirebaseDatabase,
    val uid: String,
    val endBlock: (RmFire.FireStatus) -> Unit
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        if (!snapshot.exists()) {
            db.reference.child("users").child(uid).setValue(UserDat())
            RmFire.copyEdu(db, endBlock, uid)
        } else {
            endBlock(RmFire.FireStatus.OK)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        endBlock(RmFire.FireStatus.ERROR)
    }
}
