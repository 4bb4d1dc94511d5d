// Stand-in for Firebase Crashlytics' breadcrumb source types (Crashlytics is not served).
package breadcrumbs

/** Receives one breadcrumb line. */
fun interface BreadcrumbHandler {
    fun handleBreadcrumb(breadcrumb: String)
}

/** A source of breadcrumbs; handlers registered here get every breadcrumb it emits. */
interface BreadcrumbSource {
    fun registerBreadcrumbHandler(handler: BreadcrumbHandler)
}

/** The source in use while breadcrumbs are off: it emits nothing. */
class DisabledBreadcrumbSource : BreadcrumbSource {
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {}
}
