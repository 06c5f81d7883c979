/*
 * Process-wide registry and scheduler for startup tasks. Callers register tasks by integer level
 * as sync or async, then call runStartup. runStartup walks the levels from 0 up to the highest one
 * registered. At each level the sync tasks finish, or the concurrent runner times out, before that
 * level's async tasks are submitted to a five-thread pool. Runners and tasks report back through
 * recordTime and reportError, which add up timings and forward errors to the listener. flush hands
 * the timings to the listener, and reset also drops the singleton.
 */
package com.baidu.iknow.yap.core.startup;

import android.app.Application;
import android.os.SystemClock;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StartupManager {

    private static volatile StartupManager instance;

    private StartupListener listener;

    private Map<String, Long> taskTimes = new LinkedHashMap<>();
    private Map<String, Long> moduleTimes = new LinkedHashMap<>();

    /**
     * Tasks grouped by level, and one level may hold both lists. Levels below zero are stored but
     * never reached by runStartup.
     */
    private SparseArray<List<Startup>> syncTasks = new SparseArray<>();
    private SparseArray<List<Startup>> asyncTasks = new SparseArray<>();

    private ExecutorService executor;
    private StartupRunner sequentialRunner;
    private StartupRunner concurrentRunner;

    /**
     * Highest level added so far, starting at 0. It bounds the run loop.
     */
    private int maxLevel;

    public static StartupManager getInstance() {
        if (instance == null) {
            synchronized (StartupManager.class) {
                if (instance == null) {
                    instance = new StartupManager();
                }
            }
        }
        return instance;
    }

    private StartupManager() {
        // Async tasks and the concurrent runner share these five threads. Long async tasks from
        // earlier levels can therefore delay a large sync batch.
        executor = Executors.newFixedThreadPool(5);
        sequentialRunner = new SequentialRunner();
        concurrentRunner = new ConcurrentRunner(executor);
    }

    public void setListener(StartupListener listener) {
        this.listener = listener;
    }

    public void addSyncTask(int level, Startup startup) {
        List<Startup> tasks = syncTasks.get(level);
        if (tasks == null) {
            tasks = new ArrayList<>();
            syncTasks.put(level, tasks);
        }
        tasks.add(startup);

        if (level > maxLevel) {
            maxLevel = level;
        }
    }

    public void addSyncTasks(int level, Startup[] startups) {
        for (Startup startup : startups) {
            addSyncTask(level, startup);
        }
    }

    public void addAsyncTask(int level, Startup startup) {
        List<Startup> tasks = asyncTasks.get(level);
        if (tasks == null) {
            tasks = new ArrayList<>();
            asyncTasks.put(level, tasks);
        }
        tasks.add(startup);

        if (level > maxLevel) {
            maxLevel = level;
        }
    }

    public void addAsyncTasks(int level, Startup[] startups) {
        for (Startup startup : startups) {
            addAsyncTask(level, startup);
        }
    }

    public void runStartup(Application application) {
        long start = SystemClock.elapsedRealtime();
        for (int i = 0; i <= maxLevel; i++) {
            List<Startup> tasks = syncTasks.get(i);
            if (tasks != null) {
                // Batches of more than ten sync tasks go to the pool and are awaited; ten or fewer
                // run in order on the calling thread. So 11 tasks run concurrently and 10 run
                // sequentially.
                if (tasks.size() > 10) {
                    concurrentRunner.runTasks(application, tasks);
                } else {
                    sequentialRunner.runTasks(application, tasks);
                }
            }

            tasks = asyncTasks.get(i);
            if (tasks != null) {
                for (Startup startup : tasks) {
                    // Async tasks are not awaited. A level-1 task can still be running when level
                    // 2 starts, and its time may be recorded after runStartup returns.
                    executor.submit(new StartupTask(application, startup));
                }
            }
        }
        long end = SystemClock.elapsedRealtime();
        // Prints the whole run's duration in milliseconds to standard output.
        System.out.println(end - start);
    }

    public void reset() {
        flush();
        // The next getInstance builds a new manager with its own pool and empty registries. Tasks
        // already created keep reporting to the old manager.
        instance = null;
    }

    public void recordTime(Startup startup, Long time) {
        // The lock on taskTimes guards both maps, because pool threads and the calling thread
        // record times concurrently.
        synchronized (taskTimes) {
        taskTimes.put(startup.getTaskName(), time);

        Long moduleTime = moduleTimes.get(startup.getModuleName());
        if (moduleTime == null) {
            moduleTime = 0L;
        }
        // Module time is the sum of its tasks' times, so tasks of 30 and 20 ms in one module give
        // 50. A repeated task name overwrites its own entry while the module sum keeps growing.
        moduleTimes.put(startup.getModuleName(), moduleTime + time);
        }
    }

    public void flush() {
        if (listener != null) {
            // The listener receives the manager's own maps, which later recordTime calls keep
            // changing.
            listener.onReport(taskTimes, moduleTimes);
        }
    }

    public void reportError(String taskName, String moduleName, Exception e) {
        if (listener != null) {
            // Without a listener, errors are dropped.
            listener.onError(taskName, moduleName, e);
        }
    }
}
