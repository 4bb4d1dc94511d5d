/*
 * Holds the single root folder for key-value stores in a volatile singleton. Setting rootDir
 * creates the folder and replaces the instance, and reading it before any set throws.
 */
package app.kv

import java.io.File

/** The root folder of every key-value store; stores can be opened once it is set. */
class StorageManager private constructor(val root: File) {
    companion object {
        @Volatile
        var instance: StorageManager? = null

        var rootDir: File
            get() = instance?.root ?: throw IllegalStateException("StorageManager is not initialized")
            set(value) {
                value.mkdirs()
                instance = StorageManager(value)
            }
    }
}
