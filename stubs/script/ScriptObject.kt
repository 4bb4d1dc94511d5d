// Stand-in for an object of the script runtime (that library is not served).
package script

/** A script object: [has] tells whether it has its own property, [get] reads it. */
interface ScriptObject {
    fun has(name: String): Boolean

    fun get(name: String): Any?
}
