package app.urls

import java.security.MessageDigest

object UrlNames {
    /** The local file name for a downloaded URL: the MD5 of the URL in hex ("" for none). */
    fun toFileName(url: String?): String {
        if (url == null) return ""
        return MessageDigest.getInstance("MD5").digest(url.toByteArray())
            .joinToString("") { "%02x".format(it) }
    }
}
