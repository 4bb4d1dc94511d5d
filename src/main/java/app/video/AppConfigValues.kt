/*
 * Copies a mutable Builder into read-only values, so later changes to the Builder do not reach an
 * object already built.
 */
package app.video

import android.app.Application

/** The app's fixed configuration, built once at start. */
class AppConfigValues(builder: Builder) {
    val app: Application = builder.app
    val appName: String = builder.appName
    val debug: Boolean = builder.isDebug
    val versionCode: Int = builder.versionCode
    val versionName: String = builder.versionName

    class Builder {
        /**
         * lateinit: building AppConfigValues before app is set throws
         * UninitializedPropertyAccessException.
         */
        lateinit var app: Application
        var appName: String = ""
        var isDebug: Boolean = false
        var versionCode: Int = 0
        var versionName: String = ""
    }
}
