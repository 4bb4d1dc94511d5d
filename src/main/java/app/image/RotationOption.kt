/*
 * Pairs a rotation value with a deferred flag. The value -1 means no fixed rotation was given, and
 * both shared instances carry it.
 */
package app.image

class RotationOption(
    @JvmField val deferred: Boolean,
    @JvmField val rotation: Int = -1
) {

    /**
     * Throws IllegalStateException for -1, so calling this on IMMEDIATE or DEFERRED fails; read
     * the field directly when it may be unset.
     */
    fun getRotation(): Int {
        if (rotation == -1) {
            throw IllegalStateException("Rotation is set to use EXIF")
        }
        return rotation
    }

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other !is RotationOption -> false
            rotation != other.rotation -> false
            deferred != other.deferred -> false
            else -> true
        }
    }

    override fun hashCode(): Int {
        return 31 * (31 + rotation.hashCode()) + deferred.hashCode()
    }

    override fun toString(): String {
        return String.format(null, "%d defer:%b", rotation, deferred)
    }

    companion object {
        @JvmField
        val IMMEDIATE = RotationOption(false)

        @JvmField
        val DEFERRED = RotationOption(true)
    }
}
