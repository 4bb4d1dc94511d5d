/*
 * A function object that loads a native library by its short name through System.loadLibrary.
 */
package app.util

object DefaultLibraryLoader : (String) -> Unit {
    override fun invoke(name: String) {
        System.loadLibrary(name)
    }

}
