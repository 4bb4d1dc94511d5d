/*
 * Task listeners can be given as a lambda; project listeners need an object.
 */
package startupkit

fun interface OnTaskFinishListener {
    fun onTaskFinish(taskName: String)
}

interface OnProjectExecuteListener {
    fun onProjectStart()
    fun onProjectFinish()
}
