package app.util

/**
 * Replaceable native library loader that defaults to DefaultLibraryLoader; the field is volatile
 * so a replacement becomes visible across threads.
 */
object NativeLibraryLoader {
    @field:Volatile
    var libraryLoader : (String) -> Unit = DefaultLibraryLoader
}
