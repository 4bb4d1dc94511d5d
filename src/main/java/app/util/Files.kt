package app.util

import java.io.File

/** Moves a file or folder, merging into what is there already. */
fun File.moveRecursiveTo(target: File) {
    if (!renameTo(target)) copyRecursively(target, overwrite = true)
}

fun File.recursiveDelete(): Boolean = deleteRecursively()
