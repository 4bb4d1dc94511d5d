package app.startup

import app.video.StoragePaths
import kvstore.StorageManager
import app.storage.StorageRegistry
import task.Task
import java.io.File

/**
 * 核心组件初始化任务
 * 包括：StorageManager
 */
object CoreComponentsInitTask : Task("CoreComponentsInitTask", true, true) {

    override fun init() {
        val caches = StorageRegistry.stores
        // All StorageManager data is rooted at StoragePaths.storageDir.
        StorageManager.rootDir = File(StoragePaths.storageDir)
    }


}
