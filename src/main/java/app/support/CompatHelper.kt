/*
 * Holds one open class whose instances stand in for several library callbacks (Gson object
 * construction, Firebase component creation, Fresco logging and the script value source), mostly
 * with empty bodies, plus a companion of static helpers. The helpers cover sRGB/linear conversion
 * used by ARGB colour blending, Bundle reads and writes that switch storage type on
 * ValueMode.isTyped(), list helpers, and reading bounded numeric system properties. The only state
 * is the mutable companion fields and each instance's logging level. A Bundle value must be read
 * back with the same ValueMode setting it was written under.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support

import android.os.Bundle
import app.util.ValueMode
import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar
import com.facebook.common.logging.LoggingDelegate
import com.facebook.imageformat.DefaultImageFormats
import com.facebook.imageformat.ImageFormat
import com.google.common.base.Predicate
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.gson.internal.ObjectConstructor
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.TreeSet
import kotlinx.coroutines.internal.Symbol
import script.JsRuntime
import script.ValueSource

open class CompatHelper : CompatCallbacks, ObjectConstructor<Any>, ValueSource, ComponentFactory<Any?>, LoggingDelegate {

    /**
     * Each call returns a new empty TreeSet with natural ordering, so elements added later must be
     * mutually Comparable or the set throws ClassCastException.
     */
    override fun construct(): Any {
        return TreeSet<Any>()
    }

    /**
     * Reads JsRuntime.instance.value on every call; nothing is cached here.
     */
    override fun value(): Any? {
        return JsRuntime.instance.value
    }

    /**
     * System.loadLibrary throws UnsatisfiedLinkError when the library cannot be loaded, so this
     * returns true only after a successful load and never returns false.
     */
    override fun loadLibrary(libName: String): Boolean {
        System.loadLibrary(libName)
        return true
    }

    /**
     * A through z below have empty bodies, and j returns null whatever name and defValue are.
     */
    override fun A() {
    }

    override fun C() {
    }

    /**
     * Hands the container to the component lambda of AnalyticsConnectorRegistrar and returns
     * whatever it builds.
     */
    override fun create(container: ComponentContainer): Any? {
        return AnalyticsConnectorRegistrar.`_lambda$getComponents$0`(container)
    }

    override fun a() {
    }

    override fun c() {
    }

    override fun d() {
    }

    override fun g() {
    }

    override fun i() {
    }

    override fun j(name: String?, defValue: String?): String? {
        return null
    }

    override fun l(item: Any?) {
    }

    override fun m() {
    }

    override fun n() {
    }

    override fun o() {
    }

    override fun p(name: String?, vararg args: Any?) {
    }

    override fun q() {
    }

    override fun s() {
    }

    override fun t() {
    }

    override fun u() {
    }

    override fun v(reference: Any) {
    }

    override fun x() {
    }

    override fun y() {
    }

    override fun z() {
    }

    // Fresco's logging delegate: logging stays off, as in the no-op members above.
    private var minimumLoggingLevel = 5
    /**
     * The stored level is only returned by getMinimumLoggingLevel; isLoggable stays false whatever
     * it is set to.
     */
    override fun setMinimumLoggingLevel(level: Int) { minimumLoggingLevel = level }
    override fun getMinimumLoggingLevel(): Int = minimumLoggingLevel
    override fun isLoggable(level: Int): Boolean = false
    override fun v(tag: String?, msg: String?) {}
    override fun v(tag: String?, msg: String?, tr: Throwable?) {}
    override fun d(tag: String?, msg: String?) {}
    override fun d(tag: String?, msg: String?, tr: Throwable?) {}
    override fun i(tag: String?, msg: String?) {}
    override fun i(tag: String?, msg: String?, tr: Throwable?) {}
    override fun w(tag: String?, msg: String?) {}
    override fun w(tag: String?, msg: String?, tr: Throwable?) {}
    override fun e(tag: String?, msg: String?) {}
    override fun e(tag: String?, msg: String?, tr: Throwable?) {}
    override fun wtf(tag: String?, msg: String?) {}
    override fun wtf(tag: String?, msg: String?, tr: Throwable?) {}
    override fun log(priority: Int, tag: String?, msg: String?) {}

    companion object {
        @JvmField
        var sInstance: CompatHelper? = null

        @JvmField
        var enabled: Boolean = false

        @JvmField
        var sListener: Any? = null

        /**
         * instance, sSecond and sFirst are three separate objects, so a logging level set on one
         * is not seen by the others.
         */
        @JvmField
        val instance: CompatHelper = CompatHelper()

        @JvmField
        val sSecond: CompatHelper = CompatHelper()

        /**
         * The FORMAT_ constants copy Fresco's DefaultImageFormats values once, when the companion
         * is initialised, and isWebpFormat compares against them.
         */
        @JvmField
        val FORMAT_JPEG: ImageFormat =
          DefaultImageFormats.JPEG
        @JvmField
        val FORMAT_PNG: ImageFormat =
          DefaultImageFormats.PNG
        @JvmField
        val FORMAT_GIF: ImageFormat =
          DefaultImageFormats.GIF
        @JvmField
        val FORMAT_BMP: ImageFormat =
          DefaultImageFormats.BMP
        @JvmField
        val FORMAT_ICO: ImageFormat =
          DefaultImageFormats.ICO
        @JvmField
        val FORMAT_WEBP_SIMPLE: ImageFormat =
          DefaultImageFormats.WEBP_SIMPLE
        @JvmField
        val FORMAT_WEBP_LOSSLESS: ImageFormat =
          DefaultImageFormats.WEBP_LOSSLESS
        @JvmField
        val FORMAT_WEBP_EXTENDED: ImageFormat =
          DefaultImageFormats.WEBP_EXTENDED
        @JvmField
        val FORMAT_WEBP_EXTENDED_WITH_ALPHA: ImageFormat =
          DefaultImageFormats.WEBP_EXTENDED_WITH_ALPHA
        @JvmField
        val FORMAT_WEBP_ANIMATED: ImageFormat =
          DefaultImageFormats.WEBP_ANIMATED
        @JvmField
        val FORMAT_HEIF: ImageFormat =
          DefaultImageFormats.HEIF
        @JvmField
        val FORMAT_DNG: ImageFormat =
          DefaultImageFormats.DNG

        @JvmField
        val conditionFalse: Any = Symbol("CONDITION_FALSE")

        @JvmField
        val sFirst: CompatHelper = CompatHelper()

        /**
         * Uses the piecewise sRGB decoding curve on a 0..1 channel value: linear below 0.04045,
         * otherwise a 2.4 power. For example, 0.5 gives ((0.555 / 1.055)^2.4), about 0.214.
         */
        @JvmStatic
        fun srgbToLinear(value: Float): Float {
            return if (value <= 0.04045f) value / 12.92f else Math.pow(((value + 0.055f) / 1.055f).toDouble(), 2.4f.toDouble()).toFloat()
        }

        @JvmStatic
        fun linearToSrgb(value: Float): Float {
            // Inverse of srgbToLinear: 0.214 maps back to about 0.5. Inputs at or below 0.0031308,
            // including negatives, take the linear branch.
            return if (value <= 0.0031308f) value * 12.92f else (1.055f * Math.pow(value.toDouble(),
              (1.0f / 2.4f).toDouble()) - 0.055f).toFloat()
        }

        /**
         * Turns '+' into a space and %XX escapes into UTF-8 bytes. A malformed escape throws
         * IllegalArgumentException, which is not caught here.
         */
        @JvmStatic
        fun urlDecode(param: String): String {
            return try {
                URLDecoder.decode(param, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("Error decoding url", e)
            }
        }

        /**
         * Interpolates between two ARGB colors; the RGB channels are blended in linear space.
         *
         * @param t fraction to interpolate between the two colors.
         * @param startColor the first ARGB color.
         * @param endColor the second ARGB color.
         */
        @JvmStatic
        fun interpolateArgb(t: Float, startColor: Int, endColor: Int): Int {
            // Equal colours are returned as is, so no round trip through the curves changes them.
            if (startColor == endColor) return startColor
            // ushr keeps alpha from sign-extending on colours whose top bit is set. Alpha is
            // blended as it is, without the sRGB curve.
            val startA = (startColor ushr 24) / 255.0f
            val startR = srgbToLinear(((startColor shr 16) and 0xff) / 255.0f)
            val startG = srgbToLinear(((startColor shr 8) and 0xff) / 255.0f)
            val startB = srgbToLinear((startColor and 0xff) / 255.0f)

            val endA = (endColor ushr 24) / 255.0f
            val endR = srgbToLinear(((endColor shr 16) and 0xff) / 255.0f)
            val endG = srgbToLinear(((endColor shr 8) and 0xff) / 255.0f)
            val endB = srgbToLinear((endColor and 0xff) / 255.0f)

            // t is not clamped. With black 0xFF000000, white 0xFFFFFFFF and t = 0.5, the linear
            // midpoint 0.5 becomes about 0.735 in sRGB, and 0.735 × 255 rounds to 188, giving
            // 0xFFBCBCBC rather than 0xFF808080.
            val a1 = startA + t * (endA - startA)
            val r1 = linearToSrgb(startR + t * (endR - startR)) * 255.0f
            val g1 = linearToSrgb(startG + t * (endG - startG)) * 255.0f
            val b1 = linearToSrgb(startB + t * (endB - startB)) * 255.0f
            // An alpha of 255 shifted left by 24 sets the sign bit, which is the normal Int form
            // of an opaque ARGB colour.
            return (Math.round(a1 * 255.0f) shl 24) or
              (Math.round(r1) shl 16) or
              (Math.round(g1) shl 8) or
              Math.round(b1)
        }

        /**
         * Returns the first of two given parameters that is not `null`, if either is, or
         * otherwise throws a [NullPointerException].
         */
        @JvmStatic
        fun firstNonNull(first: Any?, second: Any?): Any {
            return first ?: second ?: throw NullPointerException("Both parameters are null")
        }

        /*
         * The Bundle helpers store values with their own type when ValueMode.isTyped() is true,
         * otherwise as short, float or char sequence.
         */
        @JvmStatic
        fun getBooleanCompat(bundle: Bundle, key: String): Boolean {
            // A missing key reads as true in typed mode but as false in the other mode, because
            // getShort defaults to 0. A key stored under the other type is read as that default.
            return if (ValueMode.isTyped()) {
                bundle.getBoolean(key, true)
            } else {
                bundle.getShort(key).compareTo(1.toShort()) == 0
            }
        }

        /**
         * default is returned only for an empty collection; a null first element is returned as
         * null.
         */
        @JvmStatic
        fun firstOrDefault(collection: Collection<*>, default: String): Any? {
            val iterator = collection.iterator()
            return if (iterator.hasNext()) iterator.next() else default
        }

        @JvmStatic
        fun getIntCompat(bundle: Bundle, key: String, default: Int): Int {
            // In untyped mode default is ignored and a missing key gives 0. The float is truncated
            // toward zero, and ints above 2^24 lose precision: 16777217 is stored as 16777216.
            return if (ValueMode.isTyped()) {
                bundle.getInt(key, default)
            } else {
                bundle.getFloat(key, 0.0f).toInt()
            }
        }

        /**
         * Lists are read by index. For other iterables the loop walks to the end, and an empty one
         * throws NoSuchElementException from iterator.next(), like the empty-list branch.
         */
        @JvmStatic
        fun <T> Iterable<T>.lastOrThrow(): T {
            if (this is List) {
                if (isEmpty()) {
                    throw NoSuchElementException()
                }
                return this[size - 1]
            }
            val iterator = iterator()
            var last: T
            do {
                last = iterator.next()
            } while (iterator.hasNext())
            return last
        }

        @JvmStatic
        fun <T> List<T>.lastOrNull(): T? {
            // A list whose last element is null gives the same result as an empty list.
            return if (isEmpty()) null else this[size - 1]
        }

        @JvmStatic
        fun getStringCompat(bundle: Bundle, key: String): String? {
            // Untyped mode reads the value stored by putCharSequence and converts it with
            // toString; a missing key gives null in both modes.
            return if (ValueMode.isTyped()) {
                bundle.getString(key, null)
            } else {
                bundle.getCharSequence(key, null)?.toString()
            }
        }

        @JvmStatic
        fun isWebpFormat(format: ImageFormat?): Boolean {
            // FORMAT_WEBP_ANIMATED is not counted, and a null format returns false.
            return format == FORMAT_WEBP_SIMPLE ||
              format == FORMAT_WEBP_LOSSLESS ||
              format == FORMAT_WEBP_EXTENDED ||
              format == FORMAT_WEBP_EXTENDED_WITH_ALPHA
        }

        @JvmStatic
        fun putBooleanCompat(bundle: Bundle, key: String, value: Boolean) {
            if (ValueMode.isTyped()) {
                bundle.putBoolean(key, value)
            } else {
                // Stores 1 or 0, which getBooleanCompat compares against 1.
                bundle.putShort(key, (if (value) 1 else 0).toShort())
            }
        }

        @JvmStatic
        fun putIntCompat(bundle: Bundle, key: String, value: Int) {
            if (ValueMode.isTyped()) {
                bundle.putInt(key, value)
            } else {
                // getIntCompat reads this float back and truncates it.
                bundle.putFloat(key,
                  value.toFloat())
            }
        }

        @JvmStatic
        fun putStringCompat(bundle: Bundle, key: String, value: String?) {
            if (ValueMode.isTyped()) {
                bundle.putString(key, value)
            } else {
                // A String is a CharSequence, so getStringCompat gets it back through
                // getCharSequence.
                bundle.putCharSequence(key, value)
            }
        }

        /**
         * Removes the matching elements after [toIndex], then every element from [fromIndex]
         * up to but not including [toIndex].
         */
        @JvmStatic
        fun <T> removeMatchingInRange(
            list: MutableList<T>,
            predicate: Predicate<in T>, fromIndex: Int,
            toIndex: Int,
        ) {
            // Walks down from the last index to toIndex + 1, so removals never shift indices still
            // to be visited; the element at toIndex is not tested. Example: [a,b,c,d,e,f],
            // fromIndex 1, toIndex 3, predicate matching e: e goes first, then indices 2 and 1,
            // leaving [a,d,f].
            var index = list.size
            while (--index > toIndex) {
                if (predicate.apply(list[index])) {
                    list.removeAt(index)
                }
            }
            // Removing from toIndex − 1 down to fromIndex needs toIndex ≤ size, otherwise removeAt
            // goes out of bounds.
            var remaining = toIndex
            while (--remaining >= fromIndex) {
                list.removeAt(remaining)
            }
        }

        @JvmStatic
        fun getLongProperty(default: Long, min: Long, max: Long, name: String): Long {
            // A SecurityException is treated as an unset property, so the default is returned, and
            // the default is not range-checked.
            val value = try {
                System.getProperty(name)
            } catch (e: SecurityException) {
                null
            }
            if (value == null) {
                return default
            }
            // No trimming is done, so " 5" fails to parse just as "abc" does. The range check
            // includes both min and max.
            val parsed = value.toLongOrNull()
                ?: throw IllegalStateException("System property '$name' has unrecognized value '$value'")
            if (parsed !in min..max) {
                throw IllegalStateException("System property '$name' should be in range $min..$max, but is '$parsed'")
            }
            return parsed
        }

        /**
         * Bit 4 of [flags] replaces [min] with 1, bit 8 replaces [max] with [Int.MAX_VALUE].
         */
        @JvmStatic
        fun getIntProperty(name: String, default: Int, min: Int, max: Int, flags: Int): Int {
            // Example: flags 12 sets both bits, so the allowed range is 1..Int.MAX_VALUE. Both
            // bounds fit in Int, so toInt() cannot truncate a value that passes the check.
            return getLongProperty(
                default.toLong(),
                if ((flags and 4) != 0) 1L else min.toLong(),
                if ((flags and 8) != 0) Int.MAX_VALUE.toLong() else max.toLong(),
                name
            ).toInt()
        }
    }
}
