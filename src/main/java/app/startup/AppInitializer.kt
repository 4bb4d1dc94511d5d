/*
 * Sets up the application's global context and configuration, then builds and starts the startup
 * task graph. initialize stores the Application, points ContextProvider at it and publishes an
 * AppConfigValues built from fixed values before any task can read AppConfig. It then wires five
 * tasks into a TaskGroup through add/after edges and registers that group under key 3 in the
 * StartupManager singleton. Finally it picks the project registered for the current process,
 * attaches the finish and project listeners, and starts it.
 */
package app.startup

import android.app.Application
import android.util.Log
import app.video.AppConfig
import app.video.AppConfigValues
import com.selrevik.video.tv.iyf.R
import core.ContextProvider
import startupkit.FinishedTaskTracker
import startupkit.ProcessInfo
import startupkit.StartupManager
import startupkit.TaskGroup

public object AppInitializer {
    /**
     * Assigned as the first step of initialize; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    public lateinit var app: Application

    /**
     * Set to true by IdleInitHandler once Statistics reports itself initialized; volatile so that
     * the write made on a worker thread is seen by readers on other threads.
     */
    @JvmField
    @Volatile
    public var statisticsInitialized: Boolean = false

    @JvmStatic
    public fun initialize(app: Application) {
        this.app = app
        ContextProvider.contextGetter = { app }
        val configBuilder = AppConfigValues.Builder()
        configBuilder.app = this.app
        configBuilder.appName = this.app.getString(R.string.app_name)
        configBuilder.isDebug = false
        configBuilder.versionCode = 81
        configBuilder.versionName = "2.0.6"
        // Published here, before the task group is built, so that every task reading AppConfig
        // sees the finished values.
        AppConfig.config = AppConfigValues(configBuilder)

        // Creates the StartupManager singleton on first use while holding the class lock, so two
        // threads cannot both create one; the same pattern repeats below.
        val manager = synchronized(StartupManager::class.java) {
            if (StartupManager.instance == null) {
                StartupManager.instance = StartupManager(this.app)
            }
            StartupManager.instance
        }
        // Each after() applies to the task just added. Basic and Video wait for Core (the storage),
        // HighPriority waits for Basic, and Delay waits for HighPriority.
        val groupBuilder = TaskGroup.Builder()
        groupBuilder.add(CoreComponentsInitTask)
        groupBuilder.add(BasicComponentsInitTask)
        groupBuilder.after(CoreComponentsInitTask)
        groupBuilder.add(VideoComponentsInitTask)
        groupBuilder.after(CoreComponentsInitTask)
        groupBuilder.add(HighPriorityInitTask)
        groupBuilder.after(BasicComponentsInitTask)
        groupBuilder.add(DelayComponentsInitTask)
        groupBuilder.after(HighPriorityInitTask)
        // If the last-added task was not placed by an after() call, it is attached directly after
        // the root task so that it still runs.
        if (!groupBuilder.positioned) {
            val lastTask = groupBuilder.lastTask
            if (lastTask != null) {
                groupBuilder.rootTask.addNext(lastTask)
            }
        }
        // The group is read before resetBuilder, which clears the builder's state.
        val group = groupBuilder.group
        groupBuilder.resetBuilder()
        if (group == null) {
            throw IllegalArgumentException("project is null")
        }
        // Only key 3 is registered here, so the main-process (1) and other-process (2) lookups
        // below succeed only if those keys were registered elsewhere.
        manager.projects.put(3, group)

        val currentManager = synchronized(StartupManager::class.java) {
            if (StartupManager.instance == null) {
                StartupManager.instance = StartupManager(this.app)
            }
            StartupManager.instance
        }
        // Pick the project registered for this process, falling back to key 3
        var project: TaskGroup? = null
        // Example: in the main process with no key 1, the first two tests fail and the key 3 group
        // is used.
        if (ProcessInfo.isMainProcess(currentManager.context) && currentManager.projects.indexOfKey(1) >= 0) {
            project = currentManager.projects.get(1)
        } else if (!ProcessInfo.isMainProcess(currentManager.context) && currentManager.projects.indexOfKey(2) >= 0) {
            project = currentManager.projects.get(2)
        } else if (currentManager.projects.indexOfKey(3) >= 0) {
            project = currentManager.projects.get(3)
        }
        if (project != null) {
            // Both listeners are attached before start() so that no task finish or project event
            // is missed.
            project.addOnTaskFinishListener(FinishedTaskTracker(currentManager))
            project.addOnProjectExecuteListener(currentManager.projectListener)
            project.start()
        } else {
            Log.e("==ALPHA==", "No startup project for current process.")
        }
    }
}
