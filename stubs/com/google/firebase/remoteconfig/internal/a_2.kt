// Stand-in for Firebase Remote Config's fetch handler (a_2) and its fetch response (a_3), under the
// names flac.a_2 uses (Remote Config is not served).
package com.google.firebase.remoteconfig.internal

import configstore.ConfigContainer

class a_2 {
    /** One fetch's outcome: the fetched configs, or none when the backend had nothing new. */
    class a_3(@JvmField val fetchedConfigs: ConfigContainer?, @JvmField val lastFetchTimeMs: Long)
}
