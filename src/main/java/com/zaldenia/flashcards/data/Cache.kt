/*
 * Stores one object of type T as Gson JSON in the private "cache_shared" preferences under a
 * single key. sava serializes it and writes asynchronously with apply. getCache reads the string
 * back and returns null when nothing is stored.
 */
package com.zaldenia.flashcards.data

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.Gson

class Cache<T> (
    private val cls: Class<T>,
    context: Context ,
    k: String = ""
) {

    private var preferences: SharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE)
    /**
     * A blank k falls back to the class's simple name, so Cache(AppData::class.java, context) uses
     * the key "AppData".
     */
    private var key = if (TextUtils.isEmpty(k)) cls.simpleName else k


    fun sava(data: T) {
        val s = serializeToString(data)
        preferences.edit().putString(key, s).apply()
    }
    fun getCache(): T? {
        val s: String? = preferences.getString(key, "")
        return if (!TextUtils.isEmpty(s)) {
            deSerializeFromString(s)
        } else null
    }

    /**
     * Removes whatever key is passed, which need not be this cache's own key.
     */
    fun remove(k: String) {
        preferences.edit().remove(k).apply()
    }

    private fun deSerializeFromString(str: String?): T? {
        return if (!str.isNullOrEmpty()) {
            Gson().fromJson(str, cls)
        } else null
    }

    private fun serializeToString(data: T): String {
        return Gson().toJson(data)
    }

    companion object {

        const val SHARED_NAME = "cache_shared"
    }
}
