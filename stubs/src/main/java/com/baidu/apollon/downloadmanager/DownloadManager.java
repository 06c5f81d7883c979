// Stand-in for the wallet/pay SDK's download manager. Nothing is downloaded here: every download
// enqueued ends as failed (status 16), which its observers hear on the main thread.
package com.baidu.apollon.downloadmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DownloadManager {
    private static DownloadManager instance;
    private final Map<Long, DownloadItem> items = new HashMap<>();
    private final Map<Long, List<DownloadObserver>> observers = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long nextId = 1;

    private DownloadManager() {
    }

    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public synchronized long enqueue(String name, String url, boolean showNotification, boolean visible,
            boolean wifiOnly) {
        final long id = nextId++;
        final DownloadItem item = new DownloadItem(id);
        items.put(id, item);
        handler.post(new Runnable() {
            @Override
            public void run() {
                item.setStatus(DownloadItem.STATUS_FAILED);
                notifyObservers(id, item);
            }
        });
        return id;
    }

    private void notifyObservers(long id, DownloadItem item) {
        List<DownloadObserver> list;
        synchronized (this) {
            List<DownloadObserver> current = observers.get(id);
            list = current == null ? new ArrayList<DownloadObserver>() : new ArrayList<>(current);
        }
        for (DownloadObserver o : list) {
            o.onChanged(item);
        }
    }

    public synchronized void registerObserver(Context context, long id, DownloadObserver observer) {
        List<DownloadObserver> list = observers.get(id);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(id, list);
        }
        list.add(observer);
    }

    public synchronized void unregisterObserver(Context context, long id, DownloadObserver observer) {
        List<DownloadObserver> list = observers.get(id);
        if (list != null) {
            list.remove(observer);
        }
    }

    /** Fills the item with the state of the download that has its id (unknown ids fail). */
    public synchronized void query(DownloadItem item) {
        DownloadItem known = items.get(item.getId());
        item.setStatus(known == null ? DownloadItem.STATUS_FAILED : known.getStatus());
    }

    public synchronized void remove(long id) {
        items.remove(id);
    }

    public interface DownloadObserver {
        void onChanged(DownloadItem item);
    }
}
