// Stand-in for the holder of the process-wide provider that CommonUtils.loadService fills (its
// library is not served).
package services

import java.util.ServiceLoader
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the process-wide provider: [installed] keeps it, [load] finds one through ServiceLoader,
 * [fallback] stands in when none is found.
 */
object ServiceProviders {
    @JvmField
    val installed = AtomicReference<ServiceProvider>()

    @JvmField
    val fallback: ServiceProvider = object : ServiceProvider {}

    @JvmStatic
    fun load(type: Class<*>, loader: Any?): Any? =
        ServiceLoader.load(type, loader as? ClassLoader).firstOrNull()

    @JvmStatic
    fun classLoader(): ClassLoader? = ServiceProviders::class.java.classLoader
}
