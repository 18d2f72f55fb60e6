// Stand-in for Firebase Realtime Database's Transaction, ValueEventListener and DatabaseError (in-memory
// database, no server): a transaction runs once against the current value and commits on success.
package com.google.firebase.database

object Transaction {
    interface Handler {
        fun doTransaction(currentData: MutableData): Result

        fun onComplete(error: DatabaseError?, committed: Boolean, currentData: DataSnapshot?)
    }

    class Result internal constructor(internal val success: Boolean, internal val data: MutableData?)

    @JvmStatic
    fun success(resultData: MutableData) = Result(true, resultData)
}

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)

    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val code: Int, val message: String)
