package app.util

import java.io.File
import java.io.IOException
import java.io.InputStream

object FileUtils {

    /**
     * A missing path is not a file, so it reaches the directory branch and yields 0.
     */
    fun calculateSize(file: File): Long {
        if (file.isFile) {
            // 如果是文件，则直接返回其大小
            return file.length()
        } else {
            // 如果是目录，则遍历其中所有文件并递归计算大小
            var totalSize: Long = 0
            // listFiles returns null for unreadable or non-directory paths; those add nothing.
            val children = file.listFiles()
            if (children != null) {
                for (child in children) {
                    totalSize += if (child.isDirectory) {
                        calculateSize(child)
                    } else {
                        child.length()
                    }
                }
            }
            return totalSize
        }
    }

    /** Deletes a file, or a folder with everything in it; a missing path is fine. */
    fun removeFile(file: File) {
        if (file.exists()) file.deleteRecursively()
    }

    /** Makes the folder and its parents; throws when that fails. */
    @Throws(IOException::class)
    fun ensureDir(dir: File) {
        if (!dir.isDirectory && !dir.mkdirs()) throw IOException("can't create directory $dir")
    }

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
}
