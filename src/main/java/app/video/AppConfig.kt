/*
 * Holds process-wide application settings. Values read through config must have config assigned
 * before they are used. The device id is taken, in order, from a saved file, from ANDROID_ID, or
 * from a new random UUID, and is written back to the file. The channel must be set before it is
 * read.
 */
package app.video

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import app.util.Preconditions
import app.util.safeWriteText
import com.tencent.mars.xlog.Log
import java.io.File
import java.util.UUID

object AppConfig {
    /**
     * Must be assigned before appContext, deviceId or any config-backed property is read; reading
     * it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var config: AppConfigValues

    /**
     * 当前设备识别码是否为重新生成。
     */
    var deviceIdRegenerated: Boolean = false

    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    val lock = Any()

    /**
     * "tv_null" marks the channel as unset, so setting that exact value makes the getter's check
     * fail again.
     */
    var channelValue: String = "tv_null"

    /**
     * 当前设备识别符
     */
    val deviceId: String by lazy {
        // The lazy block runs at most once per process, and deviceIdRegenerated becomes true only
        // during that first read, when the file is missing. A blank or rejected saved token falls
        // through to ANDROID_ID.
        val didFile = File(AppConfig.appContext.filesDir, "did.bat")

        try {
            if (didFile.exists()) {
                val token = didFile.readText()
                if (token.isNotBlank() && token != "0000000000000000") {
                    Log.i("AppConfig", "use file device id.")
                    return@lazy token
                }
            } else {
                deviceIdRegenerated = true
            }
            val aId = Settings.System.getString(
                AppConfig.appContext.contentResolver,
                Settings.System.ANDROID_ID
            )
            if (aId != null && aId.isNotBlank() && aId != "0000000000000000") {
                Log.i("AppConfig", "use android_id as device id.")
                didFile.safeWriteText(aId)
                return@lazy aId
            }
        } catch (ex: Throwable) {
            Log.e("AppConfig", "get device id failed.", ex)
        }
        val uuid = UUID.randomUUID().toString()
        Log.i("AppConfig", "generate uuid...")
        didFile.safeWriteText(uuid)
        uuid
    }

    /**
     * Application level context
     */
    val appContext: Context get() = config.app.applicationContext

    /**
     * @return true for debug mode
     */
    val isDebug: Boolean get() = config.debug

    /**
     * Application name.
     */
    val appName: String get() = config.appName

    /**
     * Channel name; it has to be set before it is read.
     */
    var channel: String
        set(value) {
            channelValue = value
        }
        get() {
            Preconditions.check(channelValue != "tv_null", "Get channel before read.")
            return channelValue
        }
    /**
     * 当前应用版本号
     * @return 版本号
     */
    val versionCode: Int get() = config.versionCode

    /**
     * 当前应用版本名称
     * @return 版本名称
     */
    val versionName: String get() = config.versionName
}
