/*
 * Coordinates the logging workers on the main thread. Each item passed to addLog goes to the
 * worker registered for its exact class. Writes and uploads are driven by messages on a
 * main-looper Handler. init sets up storage and the environment, syncs every registered worker in
 * the background, then starts a three-minute cycle that forces each worker to write and upload. A
 * write message calls the worker's checkToWriteLog, whose callback may queue an upload message;
 * that message asks the worker to rename and upload its file. Register workers before init so the
 * first sync covers them, and call init before addLog, because the handler is created there.
 */
package com.baidu.common.klog.core;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.storage.StorageManager;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class KLogManager {

    private static KLogManager instance = null;

    private boolean initialized = false;
    private String appName;
    private Handler handler;


    boolean writeEnabled = true;

    public static KLogManager getInstance() {
        if (instance == null) {
            synchronized (KLogManager.class) {
                if (instance == null) {
                    instance = new KLogManager();
                }
            }
        }
        return instance;
    }


    /**
     * Read by init's background task and by scheduleSync on the main thread, each of which
     * iterates every entry.
     */
    private HashMap<Class<? extends KLogItem>, KBaseWorker> workers = new HashMap<>();


    /**
     * Keyed by the worker's item class, so registering a second worker for the same class replaces
     * the first.
     */
    public KLogManager registerWorker(KBaseWorker<? extends KLogItem> worker) {
        workers.put(worker.getItemClass(), worker);
        return this;
    }

    /**
     * Only the first call takes effect. appName becomes the environment's app id, which names the
     * log directory.
     */
    public void init(Application application, final String appName, boolean writeEnabled) {
        if (!initialized) {
            this.appName = appName;
            this.writeEnabled = writeEnabled;

            StorageManager.init(application);

            KLogEnvironment.getInstance().init(application, appName);


            if (handler == null) {
                // Bound to the main looper, so checkAndWrite, uploadFile and scheduleSync all run
                // on the main thread. arg1 and arg2 carry boolean flags as 1 or 0, and obj carries
                // the worker.
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case MSG_WHAT_CHECK_WRITE:
                                boolean refresh = msg.arg1 > 0;
                                boolean upload = msg.arg2 > 0;
                                checkAndWrite((KBaseWorker<KLogItem>) msg.obj, refresh, upload);
                                break;
                            case MSG_WHAT_UPLOAD:
                                boolean uploadFile = msg.arg1 > 0;
                                uploadFile((KBaseWorker<KLogItem>) msg.obj, uploadFile);
                                break;
                            case MSG_WHAT_INTERVAL:
                                scheduleSync();
                                break;
                            default:
                                break;
                        }
                    }
                };
            }

            // The first sync runs off the main thread. Only when it finishes does scheduleSync
            // start the periodic cycle, on the UI executor.
            TaskRunner.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (Class<? extends KLogItem> clazz : workers.keySet()) {
                        KBaseWorker worker = workers.get(clazz);
                        worker.sync();
                    }
                    return null;
                }
            }).continueWith(new Continuation<Object, Object>() {
                @Override
                public Object then(TaskRunner<Object> task) throws Exception {
                    scheduleSync();
                    return null;
                }
            }, TaskRunner.UI_THREAD_EXECUTOR);


            initialized = true;
        }
    }

    private static final int MSG_WHAT_CHECK_WRITE = 1;
    private static final int MSG_WHAT_UPLOAD = 3;
    private static final int MSG_WHAT_INTERVAL = 2;

    /**
     * The sync cycle period: 3 × 60 × 1000 = 180000 ms.
     */
    private static final int TIME_TOGGLE = 3 * 60 * 1000;

    /**
     * Each tick runs every worker's IntervalExecutor and queues a forced write with both refresh
     * and upload set. It then replaces any pending tick with one due after TIME_TOGGLE, so at most
     * one cycle message is ever queued.
     */
    private void scheduleSync() {
        if (workers != null) {
            for (Class<? extends KLogItem> clazz : workers.keySet()) {
                KBaseWorker worker = workers.get(clazz);
                worker.IntervalExecutor();
                this.scheduleSave(worker, true, true);
            }
        }

        handler.removeMessages(MSG_WHAT_INTERVAL);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_INTERVAL), TIME_TOGGLE);
    }


    /**
     * A request with either flag true is always queued. A plain request is dropped while a write
     * for this worker is already pending, so a burst of addLog calls collapses into one write
     * after getSaveDelay.
     */
    private void scheduleSave(KBaseWorker worker, boolean refreshFile, boolean upload) {
        if (worker == null) {
            return;
        }
        if (refreshFile || upload || !handler.hasMessages(MSG_WHAT_CHECK_WRITE, worker)) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_CHECK_WRITE, refreshFile ? 1 : 0, upload ? 1 : 0, worker), worker.getSaveDelay());
        }
    }


    /**
     * With cleanup true the request is always queued; otherwise it is skipped while an upload for
     * this worker is pending. cleanup travels in arg1 and reaches uploadFile as its force flag.
     */
    private void scheduleUpload(KBaseWorker<KLogItem> worker, boolean cleanup) {
        if (worker == null) {
            return;
        }
        if (cleanup || !handler.hasMessages(MSG_WHAT_UPLOAD, worker)) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_WHAT_UPLOAD, cleanup ? 1 : 0, 0, worker), worker.getUploadDelay());
        }
    }


    /**
     * A forced request uploads regardless. Otherwise the worker decides through canUploadFile at
     * the moment the message is handled.
     */
    private void uploadFile(KBaseWorker<KLogItem> worker, boolean uploadFile) {
        if (uploadFile || worker.canUploadFile()) {
            worker.renameAndUploadFileAsync();
        }
    }

    /**
     * canUploadFile is checked here and again when the upload message runs, so the upload is
     * skipped if the worker's state changed in between.
     */
    private void uploadIfNeeded(KBaseWorker<KLogItem> worker, boolean force) {
        if ((force || worker.canUploadFile())) {
            scheduleUpload(worker, force);
        }
    }

    /**
     * The write result is not consulted, so an upload is still considered after a failed write.
     */
    private void checkAndWrite(final KBaseWorker<KLogItem> worker, final boolean refreshFile, final boolean upload) {
        worker.checkToWriteLog(refreshFile, new KLogFile.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                uploadIfNeeded(worker, upload);
            }
        });
    }


    /**
     * Lookup uses the exact runtime class, so an item whose own class has no worker is ignored,
     * even if a parent class has one. A save is queued only when the worker reports that its file
     * can be refreshed.
     */
    public void addLog(KLogItem item) {
        if (workers.containsKey(item.getClass())) {
            KBaseWorker worker = workers.get(item.getClass());
            if (worker == null) {
                return;
            }

            worker.addLog(item);

            if (worker.canRefreshFile()) {
                scheduleSave(worker, false, false);
            }

        }

    }

    /**
     * Writes straight into the environment's fields, replacing any earlier identity.
     */
    public void setIdentity(String userId, String deviceId) {
        KLogEnvironment.getInstance().userId = userId;
        KLogEnvironment.getInstance().deviceId = deviceId;
    }

}
