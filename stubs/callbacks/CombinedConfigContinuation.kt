// Stand-in for Firebase Remote Config's activate step (Remote Config is not served): once both
// cache reads are done, fetched values newer than the active ones become active.
package callbacks

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import configstore.ConfigContainer
import remoteconfig.RemoteConfigClient

class CombinedConfigContinuation(
    private val client: RemoteConfigClient,
    private val activeTask: Task<ConfigContainer?>,
    private val fetchedTask: Task<ConfigContainer?>
) : Continuation<Void?, Task<Any?>> {
    override fun then(task: Task<Void?>): Task<Any?> {
        val fetched = if (fetchedTask.isSuccessful) fetchedTask.result else null
        val active = if (activeTask.isSuccessful) activeTask.result else null
        // This stub activates only a strictly newer fetch. Remote Config activates any fetch whose
        // fetch time differs from the active one.
        if (fetched == null || (active != null && active.fetchTime >= fetched.fetchTime)) {
            return Tasks.forResult(false)
        }
        return client.configCache.put(fetched).continueWith(client.executor) { it.isSuccessful }
    }
}
