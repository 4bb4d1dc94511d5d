// Stand-in names for Firebase Performance's transport manager (e_2) and a pending event (b_2), as
// SphericalTaskRunnable names them (firebase-perf is not served).
package f6

typealias e_2 = perf.EventTransport

/** An event waiting for the transport: [a] the message, [b] the app state it was logged in. */
class b_2(@JvmField val a: Any?, @JvmField val b: Any?)
