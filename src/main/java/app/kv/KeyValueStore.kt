/*
 * A persistent store keyed by strings. Typed getters take the default to return for an absent key,
 * and allKeys falls back to keys() unless an implementation overrides it.
 */
package app.kv

/** A named, persistent map of strings, numbers and flags. */
interface KeyValueStore {
    fun getString(key: String, defValue: String? = null): String?
    fun putString(key: String, value: String?)
    fun getInt(key: String, defValue: Int): Int
    fun putInt(key: String, value: Int)
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun putBoolean(key: String, value: Boolean)
    fun remove(key: String)
    fun keys(): Array<String>?
    fun allKeys(): Array<String>? = keys()

    /** Whether the store's file can be written. */
    fun isAvailable(): Boolean
}
