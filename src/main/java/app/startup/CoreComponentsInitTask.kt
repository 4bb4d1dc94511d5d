package app.startup

import app.video.StoragePaths
import app.kv.StorageManager
import app.storage.StorageRegistry
import task.Task
import java.io.File

/**
 * 核心组件初始化任务
 * 包括：StorageManager
 */
object CoreComponentsInitTask : Task("CoreComponentsInitTask", true, true) {

    override fun init() {
        val caches = StorageRegistry.storeCache
        // All StorageManager data is rooted at the kv storage folder, StoragePaths.mmkvDir.
        StorageManager.rootDir = File(StoragePaths.mmkvDir)
    }


}
