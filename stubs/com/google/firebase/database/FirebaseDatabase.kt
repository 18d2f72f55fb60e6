// Stand-in for Firebase Realtime Database (com.google.firebase.database): an in-memory tree, one per
// process, no server. It starts from the seed file firebase-seed.json (the data the server holds before any
// user exists); writes apply at once, listeners are called on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.json.JSONArray
import org.json.JSONObject

class FirebaseDatabase private constructor() {
    private val root = node()
    private val listeners = mutableListOf<Registration>()
    private var lastPushTime = 0L
    private var pushSeq = 0L

    private class Registration(val query: Query, val listener: ValueEventListener, var last: Any?)

    /**
     * Persistence is ignored in this stub; the real FirebaseDatabase keeps a disk cache when it is
     * enabled.
     */
    fun setPersistenceEnabled(isEnabled: Boolean) {}

    fun getReference(path: String) = DatabaseReference(this, split(path))

    val reference: DatabaseReference get() = DatabaseReference(this, emptyList())

    /** The value at [path] as plain maps and leaves (a copy). */
    @Synchronized
    internal fun read(path: List<String>): Any? {
        var n: Any? = root
        for (k in path) n = (n as? Map<*, *>)?.get(k) ?: return null
        return plain(n)
    }

    /** Applies every path -> value at once (null deletes), then tells the listeners whose data changed. */
    @Synchronized
    internal fun write(changes: Map<List<String>, Any?>): Task<Void> {
        for ((path, value) in changes) put(root, path, toTree(value))
        for (r in listeners.toList()) {
            val now = r.query.current()
            if (now != r.last) {
                r.last = now
                post { if (r in listeners) r.listener.onDataChange(DataSnapshot(r.query.path.lastOrNull(), now)) }
            }
        }
        // The task has already completed when it is returned, while Firebase completes it only
        // once the server confirms the write.
        return Tasks.forResult(null)
    }

    @Suppress("UNCHECKED_CAST")
    private fun put(node: MutableMap<String, Any>, path: List<String>, value: Any?) {
        if (path.isEmpty()) {
            node.clear()
            (value as? Map<String, Any>)?.let { node.putAll(it) }
            return
        }
        val key = path[0]
        if (path.size == 1) {
            if (value == null) node.remove(key) else node[key] = value
            return
        }
        val child = node[key] as? MutableMap<String, Any>
            ?: if (value == null) return else node().also { node[key] = it }
        put(child, path.drop(1), value)
        if (child.isEmpty()) node.remove(key)
    }

    @Synchronized
    internal fun listen(query: Query, listener: ValueEventListener) {
        val first = query.current()
        val r = Registration(query, listener, first)
        listeners += r
        post { if (r in listeners) listener.onDataChange(DataSnapshot(query.path.lastOrNull(), first)) }
    }

    @Synchronized
    internal fun unlisten(query: Query, listener: ValueEventListener) {
        listeners.removeAll { it.listener === listener && it.query.sameAs(query) }
    }

    /** 8 characters of time, then a counter: unique keys that sort in the order they were made. */
    @Synchronized
    internal fun pushKey(): String {
        val now = maxOf(System.currentTimeMillis(), lastPushTime)
        lastPushTime = now
        // The last 12 characters come from a counter here, where Firebase push IDs use random
        // characters.
        return encode(now, 8) + encode(++pushSeq, 12)
    }

    private fun encode(number: Long, length: Int): String {
        var n = number
        val out = CharArray(length)
        for (i in length - 1 downTo 0) {
            out[i] = PUSH_CHARS[(n % 64).toInt()]
            n /= 64
        }
        return String(out)
    }

    companion object {
        private const val PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz"
        private val shared by lazy {
            FirebaseDatabase().apply {
                FirebaseDatabase::class.java.classLoader?.getResourceAsStream("firebase-seed.json")?.use {
                    write(mapOf(emptyList<String>() to json(JSONObject(it.reader().readText()))))
                }
            }
        }

        @JvmStatic
        fun getInstance(): FirebaseDatabase = shared

        internal fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

        internal fun post(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }

        private fun json(v: Any?): Any? = when (v) {
            is JSONObject -> v.keys().asSequence().associateWith { json(v.get(it)) }
            is JSONArray -> (0 until v.length()).map { json(v.get(it)) }
            JSONObject.NULL -> null
            else -> v
        }
    }
}
