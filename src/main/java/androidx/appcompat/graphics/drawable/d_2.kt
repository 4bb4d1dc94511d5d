package androidx.appcompat.graphics.drawable

/** Linear interpolation helper used by app.support.CompatHelper.interpolateArgb. */
object d_2 {
    /** (end - start) * fraction + base: with base = start this goes from start to end. */
    @JvmStatic
    fun a(end: Float, start: Float, fraction: Float, base: Float): Float = (end - start) * fraction + base
}
