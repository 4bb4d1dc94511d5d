/*
 * Describes a positive image size with a scale factor and a precomputed width-to-height ratio, for
 * example 1920x1080 giving about 1.778. Equality and hashing use only width and height, so two
 * sizes that differ only in scale are equal.
 */
package app.image

class ImageSize(@JvmField val width: Int, @JvmField val height: Int, @JvmField val scale: Float) {

    @JvmField
    val ratio: Float

    init {
        check(width > 0)
        check(height > 0)
        ratio = width.toFloat() / height
    }

    override fun equals(other: Any?): Boolean {
        return other === this ||
                other is ImageSize && width == other.width && height == other.height
    }

    override fun hashCode(): Int {
        return 31 * (31 + width) + height
    }

    override fun toString(): String {
        return String.format(null, "%dx%d", width, height)
    }
}
