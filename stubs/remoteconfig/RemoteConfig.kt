// Stand-in for Firebase Remote Config's client and config caches (Remote Config is not served): the
// caches hold a ConfigContainer in memory and in a file of the app's private storage.
package remoteconfig

import abt.AbTesting
import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import configstore.ConfigContainer
import org.json.JSONArray
import org.json.JSONException
import java.io.FileNotFoundException
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** Reads and writes one config file in the app's private storage. */
class ConfigStorageClient(@JvmField val context: Context, @JvmField val fileName: String) {
    @Synchronized fun write(container: ConfigContainer) {
        context.openFileOutput(fileName, Context.MODE_PRIVATE).use { it.write(container.toJson().toByteArray()) }
    }

    @Synchronized fun read(): ConfigContainer? = try {
        ConfigContainer.fromJson(context.openFileInput(fileName).use { String(it.readBytes()) })
    } catch (e: FileNotFoundException) {
        null
    }
}

/** A config cache: the last read or written container as a task, backed by [storage]. */
class ConfigCacheClient(@JvmField val executor: Executor, @JvmField val storage: ConfigStorageClient) {
    @JvmField var cachedTask: Task<ConfigContainer?>? = null

    /**
     * A failed read stays cached here and is returned on every later call, unlike Firebase Remote
     * Config, which reads storage again when the cached task has failed.
     */
    @Synchronized fun get(): Task<ConfigContainer?> =
        cachedTask ?: Tasks.call(executor) { storage.read() }.also { cachedTask = it }

    /**
     * The cache takes the new task at once, even if the write then fails, unlike Firebase Remote
     * Config, which updates its cached container only after a successful write.
     */
    fun put(container: ConfigContainer): Task<ConfigContainer?> =
        Tasks.call(executor) { storage.write(container); container }
            .also { synchronized(this) { cachedTask = it } }
}

/** The Remote Config client: [configCache] holds the active values, [retrievedCache] the fetched ones. */
class RemoteConfigClient(
    context: Context,
    @JvmField val executor: Executor = Executors.newSingleThreadExecutor(),
    @JvmField val configCache: ConfigCacheClient = ConfigCacheClient(executor, ConfigStorageClient(context, "frc_activate.json")),
    @JvmField val retrievedCache: ConfigCacheClient = ConfigCacheClient(executor, ConfigStorageClient(context, "frc_fetch.json"))
)

/** What activation works on: the fetched configs' cache and the A/B testing client, if any. */
class RemoteConfig(@JvmField val fetchedConfigsCache: ConfigCacheClient, @JvmField var abTesting: AbTesting? = null) {
    companion object {
        /** Each experiment object of [array] as a map of its string values. */
        @JvmStatic
        @Throws(JSONException::class)
        fun parseExperiments(array: JSONArray): List<Map<String, String>> = (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            o.keys().asSequence().associateWith { o.getString(it) }
        }
    }
}
