package app.util

import java.io.File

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

}
