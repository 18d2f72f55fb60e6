/*
 * Final step of the account-deletion chain. Each collection returned by the uid query is added to
 * the shared map as a null entry. All accumulated entries are then sent in one multi-path
 * updateChildren, so remarks, the appeal and the collections are removed together or not at all.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class DismissDeleteAccountCollectionsListener(
    val map: HashMap<String, Any?>,
    val db: FirebaseDatabase,
    val endBlock: (RmFire.FireStatus) -> Unit
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        snapshot.children.forEach {
            val key = it.key
            if (key != null) map["collections/$key"] = null
        }
        println("=============$map")
        db.reference.updateChildren(map).addOnCompleteListener {
            // endBlock fires only after the server answers the combined write.
            if (it.isSuccessful) endBlock(RmFire.FireStatus.OK)
            else endBlock(RmFire.FireStatus.ERROR)
        }
    }

    override fun onCancelled(error: DatabaseError) {
        endBlock(RmFire.FireStatus.ERROR)
    }
}
