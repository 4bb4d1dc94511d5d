/*
 * Reads the channel name from the installed APK: the first zip entry under the channel prefix,
 * with the prefix removed, or null if there is none or the file is unreadable.
 */
package apkchannel

import android.content.Context
import java.util.zip.ZipFile

/** The channel written into the installed APK, as an empty entry META-INF/channel_<name>. */
object ApkChannelSource {
    private const val PREFIX = "META-INF/channel_"

    fun read(context: Context): String? =
        try {
            ZipFile(context.applicationInfo.sourceDir).use { apk ->
                apk.entries().asSequence().map { it.name }.firstOrNull { it.startsWith(PREFIX) }?.removePrefix(PREFIX)
            }
        } catch (e: Exception) {
            null
        }
}
