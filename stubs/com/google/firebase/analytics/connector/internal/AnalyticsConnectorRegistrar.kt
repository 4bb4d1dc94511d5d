// PROVISIONAL: owner tv
// Stand-in for Firebase Analytics' connector registrar (firebase-analytics is not served): the
// component factory body that app.support.CompatHelper.create calls; no analytics connector here.
package com.google.firebase.analytics.connector.internal

import com.google.firebase.components.ComponentContainer

class AnalyticsConnectorRegistrar {
    companion object {
        @JvmStatic
        fun `_lambda$getComponents$0`(container: ComponentContainer): Any? = null
    }
}
