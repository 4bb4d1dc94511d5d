// Stand-in for Firebase A/B Testing's exception (firebase-abt is not served).
package abt

class AbtException(message: String, cause: Throwable? = null) : Exception(message, cause)
