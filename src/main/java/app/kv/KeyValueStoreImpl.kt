/*
 * Keeps a named key-value store in a Java Properties file under StorageManager's root. The file is
 * loaded once at construction, and reads are served from the in-memory Properties. Every write
 * goes through edit, which changes the map and then rewrites the whole file under the map's lock.
 * StorageManager.rootDir must be set before construction, or building the file path throws.
 */
package app.kv

import android.content.Context
import java.io.File
import java.util.Properties

/**
 * A store kept as a properties file, <root>/<name>.kv, written after every change. Mode 0 is a
 * store for this process only; it is the only mode used.
 */
class KeyValueStoreImpl(context: Context, private val mode: Int, name: String) : KeyValueStore {
    private val file = File(StorageManager.rootDir, "$name.kv")
    private val values = Properties()

    init {
        if (file.exists()) file.inputStream().use { values.load(it) }
    }

    override fun getString(key: String, defValue: String?): String? = values.getProperty(key) ?: defValue

    /**
     * Putting null deletes the key rather than storing anything.
     */
    override fun putString(key: String, value: String?) = if (value == null) remove(key) else edit { values.setProperty(key, value) }

    /**
     * A stored value that is not a valid integer reads as the default.
     */
    override fun getInt(key: String, defValue: Int): Int = values.getProperty(key)?.toIntOrNull() ?: defValue

    override fun putInt(key: String, value: Int) = edit { values.setProperty(key, value.toString()) }

    /**
     * toBoolean is true only for "true" in any case, so any other stored text reads as false, not
     * as the default.
     */
    override fun getBoolean(key: String, defValue: Boolean): Boolean = values.getProperty(key)?.toBoolean() ?: defValue

    override fun putBoolean(key: String, value: Boolean) = edit { values.setProperty(key, value.toString()) }

    override fun remove(key: String) = edit { values.remove(key) }

    override fun keys(): Array<String>? = synchronized(values) { values.stringPropertyNames().toTypedArray() }

    override fun isAvailable(): Boolean = file.parentFile?.canWrite() == true

    private fun edit(change: () -> Unit) {
        synchronized(values) {
            change()
            file.parentFile?.mkdirs()
            file.outputStream().use { values.store(it, null) }
        }
    }
}
