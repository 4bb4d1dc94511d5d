// Stand-in for fragment 1.4's strict mode (androidx.fragment.app.strictmode), which the served
// fragment 1.3.6 lacks: only the policy's violation listener that app.task.TaskRunnable calls.
package androidx.fragment.app.strictmode

import androidx.fragment.app.Fragment

object FragmentStrictMode {
    fun interface OnViolationListener {
        fun onViolation(violation: Violation)
    }

    class Policy(val listener: OnViolationListener?)
}

open class Violation(val fragment: Fragment, message: String?) : RuntimeException(message)
