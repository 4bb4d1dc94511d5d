package app.network

import app.json.GsonHolder
import app.video.AppConfig
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Shared network setup built once on first access. retrofit uses the client with signing;
 * httpClient is built without the signing interceptor. The system property tv.api.base, when
 * set, sends every API call to that server instead (e.g. the loopback stand-in); it is read on
 * each call, so it may be set after this object is built.
 */
object ApiClient {
    private const val TIMEOUT = 15L

    @JvmField
    val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT)
    @JvmField
    val httpClient: OkHttpClient

    @JvmField
    val retrofit: Retrofit

    init {
        // Debug builds log bodies, release builds headers.
        loggingInterceptor.level = if (AppConfig.isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.HEADERS

        val signingInterceptor = SigningInterceptor()
        // Hooks are copied here at init, so ones added to ResponseHooks later never reach this
        // interceptor.
        ResponseHooks.transformers.forEach { signingInterceptor.transformers.add(it) }
        ResponseHooks.listeners.forEach { signingInterceptor.responseListeners.add(it) }

        val unit = TimeUnit.SECONDS
        val builder = OkHttpClient.Builder()
            .readTimeout(TIMEOUT, unit).writeTimeout(TIMEOUT, unit).connectTimeout(TIMEOUT, unit)
        builder.addInterceptor { chain ->
            val request = chain.request()
            val base = System.getProperty("tv.api.base")?.let { HttpUrl.get(it) }
            chain.proceed(if (base == null) request else request.newBuilder()
                .url(request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build()).build())
        }
        // Signing is added before loggingInterceptor, so it comes first in the chain.
        builder.addInterceptor(signingInterceptor)
        builder.addInterceptor(loggingInterceptor)
        val client = builder.build()

        val unsignedBuilder = OkHttpClient.Builder()
            .readTimeout(TIMEOUT, unit).writeTimeout(TIMEOUT, unit).connectTimeout(TIMEOUT, unit)
        unsignedBuilder.addInterceptor(loggingInterceptor)
        httpClient = unsignedBuilder.build()


        val baseUrl = HttpUrl.get("https://api.service.example/")
        val pathSegments = baseUrl.pathSegments()
        // The last path segment is empty only when the URL ends in "/", which this check requires.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        val gson = GsonHolder.gson
        retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

}
