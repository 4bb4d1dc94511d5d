/*
 * Exposes GsonUtils' shared Gson two ways. fromJson parses text into a class and returns null when
 * Gson throws any RuntimeException.
 */
package app.json

import com.google.gson.Gson

/** The app's one Gson, shared by storage, network and statistics. */
val defaultGson: Gson get() = GsonUtils.defaultGson

object GsonHolder {
    val gson: Gson get() = GsonUtils.defaultGson

    /** Null when the text is not JSON of that shape. */
    fun <T> fromJson(clz: Class<T>, json: String?): T? =
        try {
            gson.fromJson(json, clz)
        } catch (e: RuntimeException) {
            null
        }
}
