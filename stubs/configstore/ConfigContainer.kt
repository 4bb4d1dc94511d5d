// Stand-in for Firebase Remote Config's config container (Remote Config is not served).
package configstore

import org.json.JSONArray
import org.json.JSONObject

/** One set of config values with its fetch time and the A/B experiments that came with it. */
class ConfigContainer(
    @JvmField val configs: JSONObject = JSONObject(),
    @JvmField val fetchTime: Long = System.currentTimeMillis(),
    @JvmField val abtExperiments: JSONArray = JSONArray()
) {
    fun toJson(): String = JSONObject()
        .put("configs", configs).put("fetch_time", fetchTime).put("abt", abtExperiments).toString()

    companion object {
        @JvmStatic fun fromJson(text: String): ConfigContainer = JSONObject(text).let {
            ConfigContainer(it.getJSONObject("configs"), it.getLong("fetch_time"), it.getJSONArray("abt"))
        }
    }
}
