// Stand-in for Firebase Crashlytics' report types (Crashlytics is not served).
package reports

import java.io.File

/** A finished crash report file and the session it belongs to. */
class ReportWithSessionId(@JvmField val sessionId: String, @JvmField val reportFile: File)

/** Sends the reports of finished sessions; the enqueue result goes to MultiListener kind 3. */
class SessionReportingCoordinator
