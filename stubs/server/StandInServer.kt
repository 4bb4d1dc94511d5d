package stubs.server

import app.util.Md5Utils
import app.video.CipherHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.crypto.Cipher

/**
 * Stand-in for the app's backend (api.service.example), for tests and the start program only.
 * Serves the API paths the Retrofit interfaces name on 127.0.0.1 (ephemeral port) from
 * stubs/server/catalog.json: checks each request's sign by the app's rule, answers hex AES text
 * unless _No_Encrypt_=1, and keeps users, favourites, history, settings, login and trade QR codes,
 * uploads, feedback and report counters in memory. Point the app at it with the system property
 * tv.api.base = [baseUrl].
 */
class StandInServer(catalogFile: File = findCatalog()) {
    class User(val userId: Int, val key: String) {
        var role: String? = null
        var adult = 0
        val favorites = LinkedHashSet<String>()
        val history = LinkedHashMap<String, Long>()
    }

    private val gson = Gson()
    private val catalog = JsonParser.parseString(catalogFile.readText()).asJsonObject
    private val shows = catalog.getAsJsonArray("shows").map { it.asJsonObject }.associateBy { it.str("code") }
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val ids = AtomicInteger()
    private val users = ConcurrentHashMap<String, User>()
    private val oids = ConcurrentHashMap<String, String>()
    /** Login QR code_id to the user it was confirmed for; null while pending. */
    private val loginCodes = ConcurrentHashMap<String, Any>()
    private val tradeCodes = ConcurrentHashMap<String, Boolean>()
    private val playCounts = ConcurrentHashMap<String, Int>()
    val uploads = mutableListOf<ByteArray>()
    val feedback = mutableListOf<Map<String, String>>()
    val counters = ConcurrentHashMap<String, Int>()

    val baseUrl get() = "http://127.0.0.1:${http.address.port}/"

    fun start() = apply {
        http.createContext("/") { ex -> ex.use { handle(it) } }
        http.start()
    }

    fun stop() = http.stop(0)

    /** What a phone scanning the login QR does: the code's next check returns this user. */
    fun confirmLogin(codeId: String, userId: Int = 1000 + ids.incrementAndGet()): String {
        val user = User(userId, "key${ids.incrementAndGet()}${System.nanoTime()}")
        users[user.key] = user
        loginCodes[codeId] = user
        return user.key
    }

    /** What the payment provider would report: the trade code's next check answers paid. */
    fun markPaid(codeId: String) {
        tradeCodes.replace(codeId, true)
    }

    /** The user a session key belongs to (their favourites and history), as the server keeps it. */
    fun userOf(key: String): User? = users[key]

    /** Ends a session on the server side, so the next call with that key answers code 103. */
    fun expire(key: String) = users.remove(key)

    private fun handle(ex: HttpExchange) {
        val query = LinkedHashMap<String, String>()
        ex.requestURI.rawQuery?.split('&')?.forEach {
            val kv = it.split('=', limit = 2)
            query.putIfAbsent(decode(kv[0]), decode(kv.getOrElse(1) { "" }))
        }
        // Posters and ad art come from a file host, unsigned: a plain block of one colour per name.
        ex.requestURI.path.trim('/').takeIf { it.startsWith("img/") || it.startsWith("ads/") }?.let { return send(ex, 200, picture(it)) }
        // The update's apk file, fetched as a plain download (unsigned): a few bytes stand for it.
        if (ex.requestURI.path.startsWith("/apk/")) return send(ex, 200, "stand-in apk ${ex.requestURI.path}".toByteArray())
        if (query["sign"] != sign(query)) {
            return send(ex, 403, "bad sign".toByteArray())
        }
        val path = ex.requestURI.path.trim('/')
        val body = ex.requestBody.readBytes()
        val answer = try {
            route(path, query, body)
        } catch (e: NoSuchElementException) {
            mapOf("code" to 2, "msg" to e.message)
        } ?: return send(ex, 404, "no such path: $path".toByteArray())
        val text = gson.toJson(answer).toByteArray()
        send(ex, 200, if (query["_No_Encrypt_"] == "1") text else
            CipherHelper(Cipher.ENCRYPT_MODE).cipher.doFinal(text).joinToString("") { "%02x".format(it) }.toByteArray())
    }

    /** The app's rule: sorted non-empty query pairs but sign, no body pairs, then the key. */
    private fun sign(query: Map<String, String>): String {
        val pairs = query.toSortedMap().filter { it.key.isNotEmpty() && it.value.isNotEmpty() && it.key != "sign" }
        val text = "__QUERY::" + pairs.entries.joinToString("") { "${it.key}=${it.value}&" } + "__BODY::__KEY::SIGN_KEY_PLACEHOLDER"
        return Md5Utils.createSign(text).lowercase()
    }

    private fun route(path: String, q: Map<String, String>, body: ByteArray): Map<String, Any?>? {
        val user = users[q["_key"].orEmpty()]
        fun needUser() = user ?: throw SessionExpired()
        fun start() = q["start"]?.toIntOrNull() ?: 0
        fun int(name: String) = q[name]?.toIntOrNull() ?: 0
        fun count(name: String, n: Int = 1) = counters.merge(name, n, Int::plus)
        return try {
            when (path.removeSuffix("/TV/1.0").removeSuffix("/TV/1.1")) {
                "index/tv" -> page(catalog.getAsJsonArray("blocks").map { it.asJsonObject }
                    .filter { int("channel_id") == 0 || it.int("catId") == int("channel_id") }, start(), 2) { b ->
                    val cells = b.getAsJsonArray("shows").map { cell(show(it.asString)) }
                    mapOf("title" to b.str("title"), "rows" to listOf(mapOf("_type" to 1, "blockId" to b.int("id"), "cells" to cells)))
                } + (if (start() == 0) mapOf("banners" to catalog.getAsJsonArray("banners").map { show(it.asString) }
                    .filter { int("channel_id") == 0 || it.int("catId") == int("channel_id") }
                    .map { mapOf("title" to it.str("title"), "imageUrl" to img(it), "showIdCode" to it.str("code")) }) else emptyMap())
                "show/channel/list" -> ok("list" to channels())
                "show/filter/condition" -> ok("channels" to channels(),
                    "typesMap" to catalog.getAsJsonArray("channels").associate { c -> c.asJsonObject.int("catId") to
                        c.asJsonObject.getAsJsonArray("types").map { mapOf("name" to it.asJsonObject.str("name"),
                            "showTypeId" to it.asJsonObject.int("id"), "channelId" to c.asJsonObject.int("catId")) } },
                    *listOf("regions", "langs", "yearRanges", "sorts").map { it to catalog.get(it) }.toTypedArray())
                "show/filter" -> {
                    val years = q["year_range"].orEmpty().split('-').mapNotNull { it.toIntOrNull() }
                    val found = shows.values.filter { s ->
                        listOf("channel_id" to "catId", "show_type_id" to "typeId", "region_id" to "regionId", "lang_id" to "langId")
                            .all { (p, f) -> int(p) == 0 || s.int(f) == int(p) } &&
                            (years.size != 2 || s.int("year") in years[0]..years[1])
                    }.sortedByDescending { if (int("sort_by") == 2) plays(it) else it.int("year") }
                    page(found, start(), int("count").takeIf { it > 0 } ?: 60) { cell(it) }
                }
                "show/search" -> page(search(q["keyword"], int("keyword_type"), int("cat_id") == 2), start(), 12) { series(it) }
                "keyword/search" -> {
                    val found = search(q["keyword"], int("type"), q["cat_code"] == "adult")
                    val words = found.map { mapOf("text" to it.str(if (int("type") == 1) "actor" else "title"), "type" to int("type")) }.distinct()
                    ok("list" to words, "recommendedWords" to shows.values.filter { it !in found && it.int("catId") != 2 }
                        .sortedByDescending { plays(it) }.take(3).map { mapOf("text" to it.str("title"), "type" to 2) })
                }
                "show/favorite/list" -> page((users.values.firstOrNull { it.userId == int("user_id") } ?: needUser())
                    .favorites.reversed().map { show(it) }, start(), 10) { series(it) }
                "show/favorite/create" -> ok().also { needUser().favorites += show(q["show_id_code"]).str("code") }
                "show/favorite/check" -> ok("favorite" to if (q["show_id_code"] in needUser().favorites) 1 else 0)
                "show/favorite/destroy" -> ok().also { needUser().favorites -= q["show_id_code"].orEmpty() }
                "show/favorite/delete" -> ok().also { needUser().favorites -= q["show_id_codes"].orEmpty().split(',').toSet() }
                "show/detail" -> show(q["show_id_code"]).let { s -> ok("entity" to mapOf("show" to series(s), "plays" to
                    (1..s.int("episodes")).map { n -> mapOf("playIdCode" to "${s.str("code")}-$n", "episodeName" to "Episode $n",
                        "displayName" to "$n", "seq" to n, "reserve1" to "$n", "showIdCode" to s.str("code")) })) }
                "show/detail/recommend" -> ok("list" to shows.values.filter { it.int("catId") == int("channel_id") &&
                    (int("show_type_id") == 0 || it.int("typeId") == int("show_type_id")) }.take(int("count")).map { series(it) })
                "show/play/info" -> show(q["show_id_code"]).let { s ->
                    require(int("episode_id") in 1..s.int("episodes")) { "no such episode" }
                    ok("entity" to catalog.getAsJsonArray("resolutions").map { it.asJsonObject }.map { r ->
                        mapOf("playIdCode" to q["play_id_code"], "resolution" to r.str("value"), "resolutionName" to r.str("name"),
                            "vip" to r.int("vip"), "mediaUrl" to "${baseUrl}media/${s.str("code")}/${int("episode_id")}/${r.str("value")}.m3u8") })
                }
                "show/play/count/incr" -> ok().also { playCounts.merge(show(q["show_id_code"]).str("code"), 1, Int::plus) }
                "user/record/list" -> page(needUser().history.entries.sortedByDescending { it.value }, start(), 20) {
                    series(show(it.key)) + ("clientHistoryTs" to it.value) }
                "user/record/create" -> ok().also { needUser().history[show(q["show_id_code"]).str("code")] = System.currentTimeMillis() }
                "user/record/delete" -> ok().also { needUser().history.keys -= q["show_id_codes"].orEmpty().split(',').toSet() }
                "user/record/clear" -> ok().also { needUser().history.clear() }
                "user/logout" -> ok().also { users.remove(needUser().key) }
                "user/qrcode/check" -> when (val u = loginCodes.getOrPut(q["code_id"].orEmpty()) { Unit }) {
                    is User -> ok("entity" to userMap(u)).also { loginCodes.remove(q["code_id"]) }
                    else -> mapOf("code" to 1, "msg" to "waiting for scan")
                }
                "trade/qrcode" -> "T${ids.incrementAndGet()}-${needUser().userId}".let { id -> tradeCodes[id] = false
                    ok("entity" to mapOf("code_id" to id, "expire" to 300, "refer" to "vip", "url" to "${baseUrl}trade/pay?code_id=$id")) }
                "trade/qrcode/check" -> (tradeCodes[q["code_id"]] ?: throw NoSuchElementException("no such trade code")).let { paid ->
                    if (paid) needUser().role = "vip"
                    ok("entity" to mapOf("outTradeNo" to q["code_id"], "status" to if (paid) 1 else 0)) }
                "user/info/get" -> ok("entity" to userMap(needUser()))
                "user/setting/get" -> ok("adult" to needUser().adult)
                "user/setting/update" -> if (q["setting_key"] == "adult" && q["setting_val"] in setOf("0", "1"))
                    ok().also { needUser().adult = int("setting_val") } else mapOf("code" to 3, "msg" to "bad setting")
                "feedback/create" -> ok().also { synchronized(feedback) { feedback += q.filterKeys { it in setOf("desc", "contact", "log") } } }
                "global/config" -> ok("configs" to mapOf("searchSuggestions" to catalog.getAsJsonArray("suggestions").joinToString(",") { it.asString },
                    "midNightSetting" to catalog.get("midNightSetting")), "notices" to catalog.get("notices"),
                    "commercials" to catalog.getAsJsonArray("commercials").map { it.asJsonObject.deepCopy().apply {
                        addProperty("mediaUrl", baseUrl + str("mediaUrl")) } })
                "user/identity/init" -> ok("oid" to oids.getOrPut(q["device_code"].orEmpty()) { "oid${ids.incrementAndGet()}" })
                "upload/log" -> ok("fid" to synchronized(uploads) { uploads += body; "log${uploads.size}" })
                "event/report" -> ok().also { count("event:${q["method"]}") }
                "commercial/incr" -> ok().also {
                    q["display_ids"].orEmpty().split(',').filter { it.isNotEmpty() }.forEach { count("ad:display:$it", int("display_count")) }
                    q["click_ids"].orEmpty().split(',').filter { it.isNotEmpty() }.forEach { count("ad:click:$it", int("click_count")) } }
                "statis/count" -> ok().also { count("statis:${q["stType"]}") }
                "version/update/check" -> ok("entity" to catalog.getAsJsonObject("version").deepCopy().apply {
                    addProperty("url", baseUrl + str("url")) })
                "version/update/incr" -> ok().also { count("version:incr") }
                else -> null
            }
        } catch (e: SessionExpired) {
            mapOf("code" to 103, "msg" to "session expired")
        } catch (e: IllegalArgumentException) {
            mapOf("code" to 2, "msg" to e.message)
        }
    }

    private class SessionExpired : RuntimeException()

    private fun ok(vararg fields: Pair<String, Any?>) = mapOf("code" to 0, "msg" to "ok") + fields

    private fun <T> page(items: List<T>, start: Int, count: Int, map: (T) -> Any?) =
        ok("list" to items.drop(start).take(count).map(map), "more" to if (start + count < items.size) 1 else 0,
            "start" to if (start + count < items.size) "${start + count}" else "")

    private fun show(code: String?) = shows[code] ?: throw NoSuchElementException("no such show: $code")
    private fun plays(s: JsonObject) = s.int("plays") + (playCounts[s.str("code")] ?: 0)
    private fun img(s: JsonObject) = "${baseUrl}img/${s.str("code")}.png"
    private fun series(s: JsonObject) = mapOf("showIdCode" to s.str("code"), "showTitle" to s.str("title"), "showImg" to img(s),
        "showDesc" to "${s.str("actor")}, ${s.int("year")}", "catId" to s.int("catId"), "channelId" to s.int("catId"))
    private fun cell(s: JsonObject) = mapOf("title" to s.str("title"), "img" to img(s), "show" to series(s))
    private fun channels() = catalog.getAsJsonArray("channels").map { mapOf("catId" to it.asJsonObject.int("catId"),
        "channelName" to it.asJsonObject.str("channelName"), "notice" to it.asJsonObject.get("notice")?.asString) }
    private fun userMap(u: User) = mapOf("userId" to u.userId, "key" to u.key, "nickname" to "user${u.userId}", "role" to u.role)

    /** keyword_type 1 looks in the actor, any other in the title; adult (catId 2) only when asked. */
    private fun search(keyword: String?, type: Int, adult: Boolean) = shows.values.filter {
        (it.int("catId") == 2) == adult && !keyword.isNullOrEmpty() &&
            it.str(if (type == 1) "actor" else "title").contains(keyword, ignoreCase = true)
    }

    private fun picture(name: String): ByteArray {
        val image = java.awt.image.BufferedImage(320, 180, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(name.hashCode() and 0x7F7F7F or 0x303030); fillRect(0, 0, 320, 180); dispose() }
        return java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray) {
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun decode(s: String) = URLDecoder.decode(s, "UTF-8")
    private fun JsonObject.str(name: String) = get(name).asString
    private fun JsonObject.int(name: String) = get(name).asInt

    companion object {
        fun findCatalog() = listOf("stubs/server/catalog.json", "../stubs/server/catalog.json").map(::File).first { it.exists() }

        /** Starts the stand-in and points the app at it (tv.api.base); stop it with [stop]. */
        @JvmStatic
        fun startForApp(): StandInServer = StandInServer().start().also { System.setProperty("tv.api.base", it.baseUrl) }
    }
}
