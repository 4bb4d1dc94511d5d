/*
 * Registers two response transformers and one listener into this object's public sets the first
 * time the object is accessed. Both transformers copy the request's show_id_code query value into
 * every entry of one response array: entity.plays for the show detail path and list for the play
 * list path. The listener clears the stored user info when a response has code 103. Each
 * transformer returns the content unchanged if parsing or any cast throws.
 */
package app.network

import app.json.GsonHolder
import app.storage.UserSession
import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.selrevik.video.bean.netapi.BaseResponse
import okhttp3.HttpUrl
import okhttp3.Request

object ResponseHooks {

    val transformers: HashSet<SigningInterceptor.ResponseTransformer> = hashSetOf()
    val listeners: HashSet<SigningInterceptor.ResponseListener> = hashSetOf()

    private val transformer = object : SigningInterceptor.ResponseTransformer {
        override fun matches(url: HttpUrl): Boolean =
            url.uri().path == "/show/detail/TV/1.1"

        override fun transform(request: Request, content: String): String = try {
            // 设置request里的showIdCode
            val showIdCode = request.url().queryParameter("show_id_code")
            val objectResp = JsonParser.parseString(content).asJsonObject
            // If entity is JSON null or not an object, this cast throws and the catch returns the
            // original content.
            val entity = objectResp.get("entity") as JsonObject?
            val plays = entity?.get("plays") as JsonArray?
            plays?.forEach {
                it.asJsonObject.apply {
                    remove("showIdCode")
                    // A missing query parameter is written as an explicit JSON null, so every
                    // entry gets a showIdCode key either way.
                    add("showIdCode", showIdCode?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
                }
            }
            objectResp.toString()
        }
        catch (e: Exception) {
            content
        }
    }

    private val transformer2 = object : SigningInterceptor.ResponseTransformer {
        override fun matches(url: HttpUrl): Boolean =
            url.uri().path == "/show/play/list/TV/1.1"

        override fun transform(request: Request, content: String): String = try {
            // 设置request里的showIdCode
            val showIdCode = request.url().queryParameter("show_id_code")
            val objectResp = JsonParser.parseString(content).asJsonObject
            val episodes = objectResp.get("list") as JsonArray?
            episodes?.forEach {
                it.asJsonObject.apply {
                    remove("showIdCode")
                    add("showIdCode", showIdCode?.let { JsonPrimitive(it) } ?: JsonNull.INSTANCE)
                }
            }
            objectResp.toString()
        }
        catch (e: Exception) {
            content
        }
    }

    private val listener = object : SigningInterceptor.ResponseListener {
        override fun onResponse(request: Request, content: String) {
            // Only the common code field is used here; for example a body with "code":103 clears
            // the user info.
            GsonHolder.fromJson(BaseResponse::class.java, content)?.let {
                if (it.code == 103) {
                    UserSession.setUserInfo(null)
                }
            }
        }
    }

    /**
     * These are HashSets, so adding the same instance twice has no effect.
     */
    init {
        transformers += transformer
        transformers += transformer2
        listeners += listener
    }

}
