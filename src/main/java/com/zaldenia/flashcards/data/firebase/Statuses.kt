package com.zaldenia.flashcards.data.firebase

import com.zaldenia.flashcards.R

/**
 * status is the integer stored in the database. textId is the string resource shown for it.
 */
enum class Statuses(val status: Int, val textId: Int) {
    NOT_PUBLIC(-1, R.string.unpublished_collection),
    NEW_COLLECTION(0, R.string.new_collection),
    REJECT_ADMIN(2, R.string.rejected_by_admin),
    DELETE_ADMIN(3, R.string.collection_deleted_by_admin),
    VERIFIED_ADMIN(4, R.string.verified_by_admin);

    companion object {
        /** The owner's private copy takes the same statuses as the public entry. */
        val VERIFIED = VERIFIED_ADMIN
        val REJECT = REJECT_ADMIN
        val DELETED = DELETE_ADMIN
    }
}
