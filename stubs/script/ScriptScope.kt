// Stand-in for a scope of the script runtime (that library is not served).
package script

/** A script scope: [evaluate] evaluates a value in it. */
open class ScriptScope {
    open fun evaluate(value: ScriptValue): ScriptValue = value
}
