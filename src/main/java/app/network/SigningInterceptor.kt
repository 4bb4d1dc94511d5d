/*
 * Intercepts each OkHttp call: it adds common query parameters and an MD5 sign, swaps the host
 * when it matches the primary API, and then turns the response body back into text. Unless the
 * signed URL carries _No_Encrypt_=1, the body is read as hex text, converted to bytes and run
 * through cipher's doFinal. Listeners see the decoded text first. Then each transformer whose
 * matches accepts the URL rewrites it in turn, and the result becomes a new UTF-8 body. Any
 * throwable along the way becomes a synthetic 400 response instead of propagating.
 */
package app.network

import app.recommend.GlobalConfigManager
import app.storage.SettingPrefs
import app.storage.UserSession
import app.util.Md5Utils
import app.util.StringUtils
import app.video.AppConfig
import app.video.CipherHelper
import com.tencent.mars.xlog.Log
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.net.HttpURLConnection
import java.nio.charset.Charset
import java.util.Locale
import java.util.concurrent.CopyOnWriteArraySet

class SigningInterceptor : Interceptor {

    val cipher = CipherHelper()

    /**
     * Copy-on-write sets iterate in insertion order over a snapshot, so a transformer added during
     * a call does not affect that call.
     */
    val transformers = CopyOnWriteArraySet<ResponseTransformer>()

    val responseListeners = CopyOnWriteArraySet<ResponseListener>()

    interface ResponseTransformer {
        fun matches(url: HttpUrl): Boolean
        fun transform(request: Request, content: String): String
    }

    interface ResponseListener {
        fun onResponse(request: Request, content: String)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val raw = chain.request()
        val url = raw.url()
        try {
            val request = signRequest(raw, url)
            val response = chain.proceed(request)
            // Unsuccessful responses are returned as they are, with no decoding, listeners or
            // transformers.
            if (!response.isSuccessful) {
                Log.e("FSNetworkInterceptor", "Error response : $response")
                return response
            }
            // 解密数据
            val responseBody = response.body()!!
            val bytes = responseBody.bytes()
            // This reads the signed request, because signRequest adds _No_Encrypt_=1 whenever
            // isCat2HandleAvailable is true.
            val content =
                if (request.url().queryParameter("_No_Encrypt_") == "1") String(bytes) else {
                    // 十六进制文本还原为字节后再解密
                    val hex = String(bytes).toByteArray(Charset.defaultCharset())
                    val length = hex.size
                    val decoded = ByteArray(length / 2)
                    // Each two hex characters become one byte; for example the text "0aff" gives
                    // bytes 0x0a and 0xff. Non-hex characters or an odd length throw, and the
                    // catch turns that into a 400.
                    for (i in 0 until length step 2) {
                        decoded[i / 2] = Integer.parseInt(String(hex, i, 2, Charset.defaultCharset()), 16).toByte()
                    }
                    String(cipher.cipher.doFinal(decoded), Charset.defaultCharset())
                }
            // Empty decoded text counts as a failure, and the IOException ends in the 400 response
            // below.
            if (StringUtils.isEmpty(content)) {
                throw IOException("decrypt content failed : ${String(bytes)}")
            }
            for (listener in responseListeners) {
                listener.onResponse(request, content)
            }
            // 内容整形
            var realContent = content
            for (transformer in transformers) {
                if (transformer.matches(request.url())) {
                    realContent = transformer.transform(request, realContent)
                }
            }
            // The original body was consumed by bytes(), so the response is rebuilt with the same
            // code, message, protocol and content type around the transformed text.
            return response.newBuilder().code(response.code()).message(response.message())
            .protocol(response.protocol())
            .body(ResponseBody.create(response.body()!!.contentType(),
            realContent.toByteArray(Charsets.UTF_8))).build()
        } catch (throwable: Throwable) {
            // Built from raw rather than the signed request; the message carries the URI and the
            // exception text.
            return Response.Builder()
            .request(raw)
            .body(
                ResponseBody.create(
            MediaType.get("application/json; charset=UTF-8"), "ACME BAD REQUEST"))
            .protocol(Protocol.HTTP_1_1)
            .code(HttpURLConnection.HTTP_BAD_REQUEST)
            .message("${url.uri()} unknown exception by acme : ${throwable.message}")
            .build()
        }
    }

    companion object {
        // 请求数据签名
        @JvmStatic
        fun signRequest(request: Request, url: HttpUrl): Request {
            // The host is chosen first, then fixed parameters are appended, and the signature is
            // computed over the original query merged with those parameters.
            val requestBuilder = request.newBuilder()
            val newUrlBuilder = url.newBuilder()
            // This tests whether the host is a substring of that fixed URL text, so
            // api.primary.example matches and is swapped according to the setting; non-matching
            // hosts are kept.
            if ("https://api.primary.example/".contains(url.host())) {
                val newHost = if (SettingPrefs.isCat2HandleAvailable) {
                    "api.secondary.example"
                }
                else {
                    "api.primary.example"
                }
                newUrlBuilder.host(newHost)
            }
            else {
                newUrlBuilder.host(url.host())
            }
            // Order in this HashMap does not matter for the signature, which sorts keys below.
            val parameters = HashMap<String, String>()
            parameters["market_id"] = AppConfig.channel
            parameters["_key"] = UserSession.userKey
            parameters["device_code"] = AppConfig.deviceId
            parameters["versioncode"] = AppConfig.versionCode.toString()
            parameters["app_version"] = AppConfig.versionName
            parameters["app_name"] = AppConfig.appContext.packageName
            parameters["platform"] = "5"
            parameters["_ts"] = System.currentTimeMillis().toString()
            parameters["oid"] = GlobalConfigManager.identity
            if (SettingPrefs.isCat2HandleAvailable) {
                parameters["_No_Encrypt_"] = "1"
            }
            for (key in parameters.keys) {
                newUrlBuilder.addQueryParameter(key, parameters[key])
            }
            // 数据签名
            // 自带请求参数
            val queryParameters = HashMap<String, String>()
            for (name in url.queryParameterNames()) {
                queryParameters[name] = url.queryParameter(name)!!
            }
            // Added parameters override same-named original query values in the signature input,
            // while the URL keeps both copies.
            queryParameters.putAll(parameters)

            // 请求体数据签名
            val bodyComponents = HashMap<String, String>()

            val buffer =
                StringBuffer()
            // The signed text has the form __QUERY::a=1&b=2&__BODY::__KEY:: followed by the key
            // text, with keys sorted and empty values and any existing sign skipped.
            buffer.append("__QUERY::")
            for ((key, v) in queryParameters.toSortedMap()) {
                val value = v.toString()
                if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value) || "sign" == key) {
                    continue
                }
                buffer.append(key)
                buffer.append('=')
                buffer.append(value)
                buffer.append('&')
            }
            buffer.append("__BODY::")
            for ((key, v) in bodyComponents.toSortedMap()) {
                val value = v.toString()
                if (StringUtils.isEmpty(key) || StringUtils.isEmpty(value)) {
                    continue
                }
                buffer.append(key)
                buffer.append('=')
                buffer.append(value)
                buffer.append('&')
            }
            buffer.append("__KEY::").append("SIGN_KEY_PLACEHOLDER")
            // Lower-cased with the default locale before it is appended as the sign query
            // parameter.
            val sign: String = Md5Utils.createSign(buffer.toString()).lowercase(Locale.getDefault())
            newUrlBuilder.addQueryParameter("sign", sign)
            requestBuilder.url(newUrlBuilder.build())
            return requestBuilder.build()
        }
    }
}
