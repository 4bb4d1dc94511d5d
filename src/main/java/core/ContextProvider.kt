/*
 * Holds a getter, so each call fetches the context anew.
 */
package core

import android.content.Context

/** Hands the application context to code that has none; set by AppInitializer. */
object ContextProvider {
    lateinit var contextGetter: () -> Context
}
