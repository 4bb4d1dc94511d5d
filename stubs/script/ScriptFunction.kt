// Stand-in for a function of the script runtime (that library is not served).
package script

/** A script function, called with its scope and arguments. */
interface ScriptFunction {
    fun call(scope: ScriptScope, parameters: List<ScriptValue>): ScriptValue
}
