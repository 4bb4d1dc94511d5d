/*
 * Hands out named key-value stores and caches one per name, so later calls with that name reuse
 * the stored instance.
 */
package app.storage

import app.util.Preconditions
import app.video.AppConfig
import app.kv.KeyValueStore
import app.kv.KeyValueStoreImpl
import app.kv.StorageManager
import java.util.concurrent.ConcurrentHashMap

object StorageRegistry {

    val storeCache = ConcurrentHashMap<String, KeyValueStore>()

    fun getStore(name: String): KeyValueStore {
        // Objects that fetch a store in their initializer need the manager set up before their
        // first access.
        Preconditions.checkState(
            StorageManager.instance != null,
            "Must init manager first!"
        )
        val store = storeCache[name] ?: KeyValueStoreImpl(
            AppConfig.appContext,
            0,
            name
        )
        storeCache[name] = store
        return store
    }
}
