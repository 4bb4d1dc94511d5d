/*
 * Sends analytics calls to Firebase Analytics and Flurry from one process-wide object that holds
 * the context, channel and a user-id supplier. context and channel must be assigned before init(),
 * which turns on each SDK it can configure and records the outcome in firebaseEnabled and
 * flurryEnabled. Until init() sets initialized, logEvent, setDefaultParams and setUserProperties
 * only queue their input, and init() then replays that queue. Each event and property call first
 * pushes a hashed user id to the enabled SDKs.
 */
package statistics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import app.json.defaultGson
import com.flurry.android.FlurryAgent
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrevik.video.statistics.FlurryKeys
import com.tencent.mars.xlog.Log
import app.util.Md5Utils
import java.io.BufferedReader
import java.util.concurrent.atomic.AtomicBoolean

@SuppressLint("StaticFieldLeak")
object Statistics {
    private const val TAG = "Statistics"

    /**
     * Chooses the per-channel Flurry key in readFlurryKey; reading it before assignment throws.
     */
    lateinit var channel: String
    lateinit var context: Context
    /**
     * Called on every event and property dispatch; a null result leaves the SDKs' user id as it
     * was.
     */
    lateinit var userId: () -> String?
    lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Set only after both SDKs are configured, so calls arriving during init() still go to the
     * queues.
     */
    val initialized = AtomicBoolean(false)
    /** True while one thread is inside init(), so an idle pass does not start a second one. */
    val initializing = AtomicBoolean(false)
    private val userIdSet = AtomicBoolean(false)
    /**
     * These flags are read on every dispatch and stay false unless init() finds a Firebase
     * resource or a non-empty Flurry key, so a failed SDK is skipped rather than called.
     */
    @Volatile var firebaseEnabled = false
    @Volatile var flurryEnabled = false

    private data class ParameterEvent(val eventId: String, val params: Map<String, String>?)
    /**
     * Queued events keep their arrival order; properties and params are maps, so a later value for
     * the same key replaces an earlier one.
     */
    private var pendingEvents = ArrayList<ParameterEvent>()
    var pendingProperties = HashMap<String, String>()
    private var pendingParams = HashMap<String, String>()

    fun init() {
        /**
         * Only the first completed init() does work; later calls return at once.
         */
        if (!initialized.get()) {
            // A null result, when the Firebase resource values are missing, leaves Firebase
            // disabled instead of failing init().
            FirebaseOptions.fromResource(context)?.also {
                FirebaseApp.initializeApp(context, it)
                val analytics = FirebaseAnalytics.getInstance(context)
                this.firebaseAnalytics = analytics
                Log.i(TAG, "Success to init firebase.")
                firebaseEnabled = true
            } ?: run {
                Log.e(TAG, "Firebase option is WRONG!")
                firebaseEnabled = false
            }
            // A failure to read or parse the asset is logged and handled like a missing key, so
            // Flurry stays off while init() continues.
            val flurryKey: String? = try {
                readFlurryKey()
            } catch (e: Exception) {
                Log.printErrStackTrace(TAG, e, "Read flurry key failed.")
                null
            }
            if (!flurryKey.isNullOrEmpty()) {
                FlurryAgent.Builder().build(context, flurryKey)
                Log.i(TAG, "Success to init flurry.")
                flurryEnabled = true
            } else {
                Log.e(TAG, "Flurry key is WRONG!")
                flurryEnabled = false
            }

            // Set before the replay so the replayed calls reach the SDKs instead of queuing again
            // into the lists being iterated.
            initialized.set(true)
            // Replay the calls that were queued before initialization
            pendingEvents.forEach { logEvent(it.eventId, it.params) }
            // Default params are applied after the queued events are sent, so those events go out
            // without them.
            setDefaultParams(pendingParams)
            setUserProperties(pendingProperties)
            pendingEvents.clear()
            pendingParams.clear()
            pendingProperties.clear()
        }
    }

    /** For calls that reach the SDKs directly: init() must have run. */
    fun ensureInitialized() {
        // check throws IllegalStateException with this message.
        check(initialized.get()) { "Statistics is used before init." }
    }

    private fun readFlurryKey(): String? {
        val keysStr = context.assets.open("flurry_channel.json").bufferedReader()
            .use(BufferedReader::readText)
        val keys = defaultGson.fromJson(keysStr, FlurryKeys::class.java)
        val packageName = context.packageName
        // No entry for this package returns null; a matching package with no entry for channel
        // falls back to defaultKey.
        val result = keys.keys?.firstOrNull { it.pkg == packageName } ?: return null
        val keyChannel = result.channels?.firstOrNull { it.channel == channel }
        if (keyChannel != null) {
            Log.i(TAG, "Use flurry channel key : $keyChannel")
            return keyChannel.key
        }
        Log.i(TAG, "Use flurry default key.")
        return result.defaultKey
    }

    fun setUserProperties(properties: Map<String, String>) {
        if (!initialized.get()) {
            pendingProperties.putAll(properties)
            return
        }
        syncUserId()
        properties.forEach {
            if (firebaseEnabled) {
                firebaseAnalytics.setUserProperty(it.key, it.value)
            }
            if (flurryEnabled) {
                FlurryAgent.UserProperties.add(it.key, it.value)
            }
        }
    }

    private fun syncUserId() {
        userId()?.let { userId ->
            val secretUserId = Md5Utils.encode("s_userid_$userId")
            if (firebaseEnabled) {
                firebaseAnalytics.setUserId(secretUserId)
            }
            if (flurryEnabled) {
                FlurryAgent.setUserId(secretUserId)
            }
        }
    }

    fun logEvent(eventId: String, map: Map<String, String>? = null) {
        if (!initialized.get()) {
            pendingEvents.add(ParameterEvent(eventId, map))
            return
        }
        syncUserId()
        if (flurryEnabled) {
            // With a map, the event is first sent with parameters; a null return from that call,
            // or a null map, sends the bare event.
            if (map == null || FlurryAgent.logEvent(eventId, map) == null) {
                FlurryAgent.logEvent(eventId)
            }
        }
        if (firebaseEnabled) {
            val bundle = Bundle()
            // Firebase always gets a Bundle, which is empty when map is null.
            map?.forEach { (key, value) -> bundle.putString(key, value) }
            firebaseAnalytics.logEvent(eventId, bundle)
        }
    }

    fun setDefaultParams(params: HashMap<String, String>) {
        if (!initialized.get()) {
            pendingParams.putAll(params)
            return
        }
        // Only Firebase takes default params; with it disabled, params passed after init are
        // dropped.
        if (firebaseEnabled) {
            firebaseAnalytics.setDefaultEventParameters(Bundle().apply {
                params.forEach { (key, value) -> putString(key, value) }
            })
        }
    }
}
