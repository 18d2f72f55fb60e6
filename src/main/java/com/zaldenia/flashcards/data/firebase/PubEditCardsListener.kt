/*
 * Decodes each child of the snapshot as CardDat and hands endBlock a map from child key to card
 * with OK; a cancelled read hands ERROR with an empty map.
 */
package com.zaldenia.flashcards.data.firebase

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PubEditCardsListener(private val endBlock: (RmFire.FireStatus, Map<String, CardDat>) -> Unit,
                           ) : ValueEventListener {

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        val publicCards = HashMap<String, CardDat>()
        // A child that decodes to null or lacks a key is skipped, so a node with no cards still
        // gives OK and an empty map.
        for (ds in dataSnapshot.children) {
            val card = ds.getValue(CardDat::class.java)
            if (card != null) {
                val cardId = ds.key
                if (cardId != null) {
                    publicCards[cardId] = card
                }
            }
        }
        endBlock.invoke(RmFire.FireStatus.OK, publicCards)
    }

    override fun onCancelled(databaseError: DatabaseError) {
        endBlock.invoke(RmFire.FireStatus.ERROR, emptyMap())
    }
}
