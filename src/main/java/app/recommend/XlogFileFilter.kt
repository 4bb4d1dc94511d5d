package app.recommend

import java.io.File
import java.io.FilenameFilter

/**
 * [XlogFileFilter] 是一个文件名过滤器，用于筛选出符合特定条件的日志文件。
 * 它的主要目的是筛选出以 `.xlog` 结尾的文件。
 */
class XlogFileFilter : FilenameFilter {
    /**
     * [accept] 方法决定了一个文件是否应该被接受。
     * 在这里，它检查给定的文件名是否以 `.xlog` 结尾。
     *
     * @param dir 文件所在的目录。在这个实现中，目录参数没有被使用，因为我们只关心文件名。
     * @param name 要检查的文件名。
     * @return 如果文件名以 `.xlog` 结尾，则返回 true；否则返回 false。
     */
    override fun accept(dir: File?, name: String?): Boolean {
        // 使用 [name] 的非空断言操作符来确保 name 不是 null。
        // 然后，使用 endsWith 方法来检查文件名是否以 `.xlog` 结尾。
        return name!!.endsWith(".xlog")
    }
}
