/*
 * Every method ends in ToastUtils.showToast. The resource-id forms first look up the string
 * through Framework.context.
 */
package app.util

import framework.Framework

/** Tells the user a message in a short toast; callers name it after what they tell. */
object Logger {
    fun show(message: String) = ToastUtils.showToast(message)

    fun showRes(resId: Int) = show(Framework.context.getString(resId))

    fun toast(message: String) = show(message)

    fun log(message: String) = show(message)

    fun showMessage(resId: Int) = showRes(resId)

    fun toastLog(resId: Int) = showRes(resId)

    fun error(resId: Int) = showRes(resId)

    fun d(resId: Int) = showRes(resId)
}
