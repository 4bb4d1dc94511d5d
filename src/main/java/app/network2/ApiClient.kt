package app.network2

import app.video.AppConfig
import fa.b0_2
import fa.e_2
import fa.h_2
import fa.t_2
import fa.x_2
import json.GsonHolder
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.TimeUnit
import t9.s_2
import t9.w_2

/**
 * Shared network setup built once on first access. retrofit uses the client with signing;
 * httpClient is built without the signing interceptor.
 */
object ApiClient {
    @JvmField
    val retryInterceptor: da.a_2 = da.a_2(androidx.constraintlayout.core.state.b_2(5))
    @JvmField
    val httpClient: w_2

    @JvmField
    val retrofit: b0_2

    init {
        // Debug builds set c_3 to 3, release builds to 2.
        retryInterceptor.c_3 = if (AppConfig.isDebug) 3 else 2

        val signingInterceptor = SigningInterceptor()
        // Hooks are copied here at init, so ones added to ResponseHooks later never reach this
        // interceptor.
        ResponseHooks.transformers.forEach { signingInterceptor.responseTransformers.add(it) }
        ResponseHooks.listeners.forEach { signingInterceptor.responseListeners.add(it) }

        val unit = TimeUnit.SECONDS
        val builder = w_2.b_2()
        builder.t = u9.b_2.c(unit)
        builder.u = u9.b_2.c(unit)
        builder.s = u9.b_2.c(unit)
        // Signing is added before retryInterceptor, so it comes first in the chain.
        builder.a(signingInterceptor)
        builder.a(retryInterceptor)
        val client = w_2(builder)

        val noRetryBuilder = w_2.b_2()
        noRetryBuilder.t = u9.b_2.c(unit)
        noRetryBuilder.u = u9.b_2.c(unit)
        noRetryBuilder.s = u9.b_2.c(unit)
        noRetryBuilder.a(retryInterceptor)
        httpClient = w_2(noRetryBuilder)


        val platform = x_2.c
        val converterFactories = ArrayList<Any?>()
        val callAdapterFactories = ArrayList<fa.c.a_2>()
        val urlBuilder = s_2.a_2()
        urlBuilder.d(null, "https://api.service.example/")
        val baseUrl = urlBuilder.b()
        val pathSegments = baseUrl.f
        // The last path segment is empty only when the URL ends in "/", which this check requires.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        // Init fails if GsonHolder.gson is still null at this point.
        val gson = GsonHolder.gson ?: throw NullPointerException("gson == null")
        converterFactories.add(ga.a_2(gson))
        val executor = platform.a()
        val adapterFactories = ArrayList<fa.c.a_2>(callAdapterFactories)
        val executorCallAdapter = h_2(executor)
        adapterFactories.addAll(
            if (platform.a) Arrays.asList<fa.c.a_2>(e_2.a, executorCallAdapter)
            else Collections.singletonList<fa.c.a_2>(executorCallAdapter)
        )
        val converters = ArrayList<Any?>(converterFactories.size + 1 + (if (platform.a) 1 else 0))
        converters.add(fa.a_2())
        converters.addAll(converterFactories)
        converters.addAll(if (platform.a) Collections.singletonList<Any?>(t_2.a) else Collections.emptyList<Any?>())
        retrofit = b0_2(
            client,
            baseUrl,
            Collections.unmodifiableList(converters),
            Collections.unmodifiableList(adapterFactories),
            executor
        )


    }

}
