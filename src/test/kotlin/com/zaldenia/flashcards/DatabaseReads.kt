package com.zaldenia.flashcards

import android.os.Looper
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import org.robolectric.Shadows.shadowOf

/**
 * Reads one value of the database as the app does (a single-value listener) and runs the main looper that delivers it;
 * a read that is never delivered fails.
 */
fun <T> readValue(path: String, type: Class<T>): T? {
    var result: DataSnapshot? = null
    FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) { result = snapshot }
        override fun onCancelled(error: DatabaseError) {}
    })
    shadowOf(Looper.getMainLooper()).idle()
    return result!!.getValue(type)
}
