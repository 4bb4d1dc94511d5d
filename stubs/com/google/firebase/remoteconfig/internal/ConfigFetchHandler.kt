// Stand-in for Firebase Remote Config's fetch handler and its fetch response, as MultiCallback
// uses them (Remote Config is not served).
package com.google.firebase.remoteconfig.internal

import configstore.ConfigContainer

class ConfigFetchHandler {
    /** One fetch's outcome: the fetched configs, or none when the backend had nothing new. */
    class FetchResponse(@JvmField val fetchedConfigs: ConfigContainer?, @JvmField val lastFetchTimeMs: Long)
}
