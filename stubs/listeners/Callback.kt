// Stand-in for a Firebase callback marker type that MultiListener also implements (the real
// library is not served; no member of it is called).
package listeners

interface Callback
