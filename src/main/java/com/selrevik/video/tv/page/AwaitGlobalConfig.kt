/*
 * Suspends the caller while GlobalConfigManager refreshes the global config, then returns.
 */
package com.selrevik.video.tv.page

import app.recommend.GlobalConfigManager

suspend fun awaitGlobalConfig() {
    GlobalConfigManager.refreshGlobalConfig()
}
