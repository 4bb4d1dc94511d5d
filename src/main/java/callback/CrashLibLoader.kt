/*
 * Passes each library name to NativeLibraryLoader.libraryLoader exactly as given.
 */
package callback

import app.util.NativeLibraryLoader
import xcrash.ILibLoader

/** xCrash's native libraries load through the app's library loader. */
class CrashLibLoader : ILibLoader {
    override fun loadLibrary(libName: String) {
        NativeLibraryLoader.libraryLoader(libName)
    }
}
