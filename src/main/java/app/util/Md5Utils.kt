/*
 * All four methods return the same digest of their text.
 */
package app.util

import java.security.MessageDigest

/** MD5 digests, as lowercase hex, for request signs, hashed ids and file names. */
object Md5Utils {
    /**
     * The text is encoded as UTF-8. Each of the 16 digest bytes becomes two hex digits, so byte -1
     * gives "ff" and the result is 32 characters long.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    fun createSign(text: String): String = md5(text)

    fun encode(text: String): String = md5(text)

    fun toFileName(url: String): String = md5(url)
}
