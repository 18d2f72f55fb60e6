// Stand-in for Firebase Realtime Database's Query and DatabaseReference: paths into the in-memory tree of
// FirebaseDatabase (no server); orderByChild + equalTo filter the children on one child's value.
package com.google.firebase.database

import com.google.android.gms.tasks.Task

open class Query internal constructor(
    internal val db: FirebaseDatabase,
    internal val path: List<String>,
    private val orderBy: String? = null,
    private val equal: Any? = null,
) {
    fun orderByChild(path: String) = Query(db, this.path, path)

    fun equalTo(value: String?) = Query(db, path, orderBy, value)

    fun equalTo(value: Boolean) = Query(db, path, orderBy, value)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        db.listen(this, listener)
        return listener
    }

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        FirebaseDatabase.post { listener.onDataChange(DataSnapshot(path.lastOrNull(), current())) }
    }

    fun removeEventListener(listener: ValueEventListener) = db.unlisten(this, listener)

    internal fun sameAs(other: Query) = path == other.path && orderBy == other.orderBy && equal == other.equal

    internal fun current(): Any? {
        val value = db.read(path)
        if (orderBy == null) return value
        return (value as? Map<*, *>)
            ?.filterValues { child -> read(child, FirebaseDatabase.split(orderBy)) == equal }
            ?.takeIf { it.isNotEmpty() }
    }

    private fun read(value: Any?, path: List<String>) = path.fold(value) { v, k -> (v as? Map<*, *>)?.get(k) }
}

class DatabaseReference internal constructor(db: FirebaseDatabase, path: List<String>) : Query(db, path) {
    val key: String? get() = path.lastOrNull()

    fun child(pathString: String) = DatabaseReference(db, path + FirebaseDatabase.split(pathString))

    fun push() = child(db.pushKey())

    fun setValue(value: Any?): Task<Void> = db.write(mapOf(path to value))

    /** Keys may be paths below this one; a null value deletes; the whole map is applied at once. */
    fun updateChildren(update: Map<String, Any?>): Task<Void> =
        db.write(update.entries.associate { (path + FirebaseDatabase.split(it.key)) to it.value })

    fun removeValue(): Task<Void> = setValue(null)

    fun runTransaction(handler: Transaction.Handler) {
        // The handler runs once against the stored value, and the write happens at once; Firebase
        // may call doTransaction several times, starting from a cached value, until the commit
        // succeeds.
        val result = synchronized(db) {
            handler.doTransaction(MutableData(db.read(path))).also {
                if (it.success) db.write(mapOf(path to it.data?.value))
            }
        }
        val snapshot = DataSnapshot(key, db.read(path))
        FirebaseDatabase.post { handler.onComplete(null, result.success, snapshot) }
    }
}
