// Stand-in name for Firebase Performance's app-state monitor (firebase-perf is not served): the
// activity callbacks BaseActivity registers are the same monitor StartupRunnable hands the
// transport to, appstate.AppStateTracker.
package startup

typealias StartupLifecycleCallbacks = appstate.AppStateTracker
