/*
 * Decodes each child of the snapshot as CardDat and passes endBlock a map from child key to card
 * with OK; a cancelled read passes ERROR with an empty map.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class EditCardsListener(private val endBlock: (RmFire.FireStatus, Map<String, CardDat>) -> Unit,
                        ) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val editCards = HashMap<String, CardDat>()
        // Children that decode to null or have no key are skipped, so three children with one
        // empty give a map of two.
        for (ds in dataSnapshot.children) {
            val card = ds.getValue(CardDat::class.java)
            if (card != null) {
                val cardId = ds.key
                if (cardId != null) {
                    editCards[cardId] = card
                }
            }
        }
        endBlock.invoke(RmFire.FireStatus.OK, editCards)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, emptyMap())
    }

}
