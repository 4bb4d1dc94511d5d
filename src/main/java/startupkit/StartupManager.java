/*
 * Shared startup state: the project table, the list of finished tasks and a flag that
 * projectListener flips.
 */
package startupkit;

import android.app.Application;
import android.content.Context;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the startup projects by process key (1: main process only, 2: other processes only,
 * 3: any process) and records what has run.
 * Written in Java so that the lazily created {@link #instance} reads as a platform type in Kotlin.
 */
public class StartupManager {
    /**
     * Public and not final. The constructor does not set it, so it stays null until assigned.
     */
    public static StartupManager instance;

    public final Context context;
    public final SparseArray<TaskGroup> projects = new SparseArray<>();
    /** Names of the finished tasks, in the order they finished. */
    public final List<String> finishedTasks = new CopyOnWriteArrayList<>();
    /**
     * volatile, so a value set on one thread is seen by the other threads that read it.
     */
    public volatile boolean projectFinished;

    public final OnProjectExecuteListener projectListener = new OnProjectExecuteListener() {
        @Override
        public void onProjectStart() {
            projectFinished = false;
        }

        @Override
        public void onProjectFinish() {
            projectFinished = true;
        }
    };

    public StartupManager(Application app) {
        this.context = app;
    }
}
