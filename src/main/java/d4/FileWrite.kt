package d4

import android.util.Log
import java.io.File
import java.io.IOException

/** Writes [text] to this file, replacing it; a failed write is logged, not thrown. */
fun File.safeWriteText(text: String) {
    try {
        writeText(text)
    } catch (e: IOException) {
        Log.w("FileWrite", "write $path failed", e)
    }
}
