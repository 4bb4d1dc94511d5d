/*
 * A fun interface, so a lambda converts to it, and the invoke operator lets it be called as
 * cb(arg).
 */
package support

/** A one-argument callback, called as a function. */
fun interface Callback<A, R> {
    operator fun invoke(arg: A): R
}
