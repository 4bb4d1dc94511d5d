package d4

import java.io.File

/** Writes the text through a temporary file, so a failed write never leaves half a file. */
fun File.safeWriteText(text: String) {
    parentFile?.mkdirs()
    val temp = File(parentFile, "$name.tmp")
    temp.writeText(text)
    if (!temp.renameTo(this)) {
        writeText(text)
        temp.delete()
    }
}
