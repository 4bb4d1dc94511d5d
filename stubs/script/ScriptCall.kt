// Stand-in for a call node of the script runtime (that library is not served).
package script

/** A call node of the script runtime: [name] is the name of the called function. */
class ScriptCall(@JvmField val name: String)
