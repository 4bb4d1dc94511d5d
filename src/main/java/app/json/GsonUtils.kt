/*
 * Builds one default Gson lazily on first read of defaultGson and wraps serialization plus parsing
 * of a JSON array text into a list whose elements are each decoded as the given class.
 */
package app.json

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.GsonBuilder

object GsonUtils {
    val lazyGson = lazy {
        GsonBuilder()
            .create()
    }

    val defaultGson: Gson get() = lazyGson.value

    fun toJson(obj: Any?, gson: Gson): String {
        return gson.toJson(obj)
    }

    fun parseList(s: String?, clz: Class<*>, gson: Gson): ArrayList<Any?> {
        // A null string gives an empty list instead of a parse error.
        if (s == null) {
            return arrayListOf()
        }
        val jsonArray = JsonParser.parseString(s).asJsonArray
        val list = arrayListOf<Any?>()
        jsonArray.forEach {
            list += gson.fromJson(it, clz)
        }
        return list
    }
}
