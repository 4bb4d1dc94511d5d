/*
 * File helpers for moving, deleting and writing text.
 */
package app.util

import android.util.Log
import java.io.File
import java.io.IOException

/** Moves a file or folder, merging into what is there already. */
fun File.moveRecursiveTo(target: File) {
    // A rename is tried first; when it returns false, the tree is copied onto the target, and
    // files with the same name are replaced.
    if (!renameTo(target)) copyRecursively(target, overwrite = true)
}

/**
 * Returns false when any part could not be deleted.
 */
fun File.recursiveDelete(): Boolean = deleteRecursively()

/** Writes [text] to this file, replacing it; a failed write is logged, not thrown. */
fun File.safeWriteText(text: String) {
    try {
        writeText(text)
    } catch (e: IOException) {
        Log.w("FileWrite", "write $path failed", e)
    }
}
