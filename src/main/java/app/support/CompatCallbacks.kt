/*
 * Declares a wide callback interface. Its abstract members must all be provided by an implementer,
 * and loadLibrary reports success as a Boolean. The page-event hooks have empty default bodies, so
 * implementers override only the events they handle.
 */
package app.support

/**
 * The merged callback interface of [CompatHelper]: no-op hooks, a library loader and the page
 * callbacks of a web view bridge (MovieJsBridge overrides those it uses).
 */
interface CompatCallbacks {
    fun A()
    fun C()
    fun a()
    fun c()
    fun d()
    fun g()
    fun i()
    fun j(name: String?, defValue: String?): String?
    fun l(item: Any?)
    fun m()
    fun n()
    fun o()
    fun p(name: String?, vararg args: Any?)
    fun q()
    fun s()
    fun t()
    fun u()
    fun v(reference: Any)
    fun x()
    fun y()
    fun z()
    fun loadLibrary(libName: String): Boolean

    /**
     * Each page hook takes extra arguments as varargs, and the default bodies ignore them.
     */
    fun onPageStart(url: String?, vararg args: Any?) {}
    fun onPageFinish(url: String, vararg args: Any?) {}
    fun onPageError(url: String?, vararg args: Any?) {}
    fun onPageRedirect(url: String?, vararg args: Any?) {}
    fun onPageLoad(url: String?, vararg args: Any?) {}
    fun onRefresh(vararg args: Any?) {}
}
