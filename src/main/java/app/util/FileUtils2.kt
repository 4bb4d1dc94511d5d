package app.util

import java.io.File
import java.io.IOException
import java.io.InputStream

object FileUtils2 {
    /** Deletes a file, or a folder with everything in it; a missing path is fine. */
    fun removeFile(file: File) {
        if (file.exists()) file.deleteRecursively()
    }

    fun delete(file: File) = removeFile(file)

    fun deleteFile(file: File) = removeFile(file)

    /** Makes the folder and its parents; throws when that fails. */
    @Throws(IOException::class)
    fun ensureDir(dir: File) {
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("can't create directory $dir")
    }

    @Throws(IOException::class)
    fun createDir(dir: File) = ensureDir(dir)

    /** Makes the file, empty, with its folder, unless it is there already. */
    @Throws(IOException::class)
    fun ensureFile(file: File) {
        file.parentFile?.let { ensureDir(it) }
        if (!file.exists() && !file.createNewFile()) throw IOException("can't create file $file")
    }

    /** Writes the whole stream to the file, replacing it; false when that fails. */
    fun copyStream(input: InputStream, file: File): Boolean =
        try {
            file.parentFile?.let { ensureDir(it) }
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
            true
        } catch (e: IOException) {
            false
        }

    fun writeStream(input: InputStream, file: File): Boolean = copyStream(input, file)
}
