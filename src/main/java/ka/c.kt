package ka

import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the process-wide provider: [b] keeps the installed one, [a] loads one through
 * ServiceLoader, [c_3] is the fallback when none is found.
 */
object c {
    class Holder {
        @JvmField
        val a = AtomicReference<a_2>()
    }

    @JvmField
    val b = Holder()

    @JvmField
    val c_3: a_2 = object : a_2 {}

    @JvmStatic
    fun a(type: Class<*>, loader: Any?): Any? =
        ServiceLoader.load(type, loader as? ClassLoader).firstOrNull()

    @JvmStatic
    fun b(): ClassLoader? = c::class.java.classLoader
}
