// Stand-in for Firebase Realtime Database's DataSnapshot and MutableData: an immutable copy of a value of
// the in-memory tree (no server), mapped onto classes by TreeMapping.kt.
package com.google.firebase.database

class DataSnapshot internal constructor(val key: String?, private val data: Any?) {
    fun exists() = data != null

    val value: Any? get() = plain(data)

    fun <T> getValue(valueType: Class<T>): T? = fromTree(data, valueType)

    val children: Iterable<DataSnapshot>
        get() = (data as? Map<*, *>)?.map { (k, v) -> DataSnapshot(k.toString(), v) } ?: emptyList()
}

class MutableData internal constructor(private var data: Any?) {
    var value: Any?
        get() = plain(data)
        set(value) {
            data = toTree(value)
        }

    fun <T> getValue(valueType: Class<T>): T? = fromTree(data, valueType)
}
