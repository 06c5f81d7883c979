package com.baidu.net;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;

import com.baidu.common.helper.LogUtils2;

/**
 * queue holds the send order as ids, and entries maps each id to its request. An id without an
 * entry is dropped when it reaches the head.
 */
public class RequestQueue {

    private static RequestQueue instance;

    public static RequestQueue getInstance() {
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }
        return instance;
    }

    /**
     * request queue
     */
    private final LinkedList<Long> queue = new LinkedList<Long>();
    private ConcurrentHashMap<Long, QueueEntry> entries = new ConcurrentHashMap<Long, QueueEntry>();

    public class QueueEntry {

        public boolean getStarted() {
            return started;
        }

        public void setStarted(boolean started) {
            this.started = started;
        }

        public NetRequest getRequest() {
            return request;
        }

        public void setRequest(NetRequest request) {
            this.request = request;
        }

        public boolean started;
        public NetRequest request;
    }


    public <T> void addNew(NetRequest<T> request){

        final long  requestId = request.getRequestId();

        QueueEntry entry = new QueueEntry();
        entry.setStarted(false);
        entry.setRequest(request);
        entries.put(requestId, entry);
    }

    /**
     * enqueue request
     * @param request a NetRequest wait to send.
     */
    public <T> void enqueue(NetRequest<T> request) {

        LogUtils2.logDebug("guizi", "add-queue");

        final long  requestId = request.getRequestId();

        // The entry is stored before the id is offered, so a drain on another thread never finds
        // the id without its entry.
        addNew(request);

        // put this request at the tail of queue
        synchronized (queue) {
            queue.offer(requestId);
        }

        // trigger queue drain
        drain();
    }

    /**
     * Re-queued entries jump to the head, so they are tried before anything enqueued.
     */
    public <T> void putEntry(long requestId, QueueEntry entry) {
        entries.put(requestId, entry);
        // put this entry at the head of queue
        synchronized (queue) {
            queue.addFirst(requestId);
        }
    }

    public void removeEntry(long requestId) {
        entries.remove(requestId);
    }

    public QueueEntry getEntry(long requestId) {
        return entries.get(requestId);
    }

    /**
     * try to drain out the request in queue.
     */
    public void drain() {

        LogUtils2.logDebug("guizi", "queue-start");

        // Starts requests from the head until one is not ready. That request stays at the head and
        // blocks everything behind it until drain is called again.
        synchronized (queue) {

            while (!queue.isEmpty()) {
                if (tryStart(queue.getFirst())) {
                    break;
                }
            }
        }

        LogUtils2.logDebug("guizi", "queue-start-finish");
    }

    /**
     * @return true if the head entry has to wait, otherwise false.
     */
    public boolean tryStart(long requestId) {
        boolean needWait = false;
        QueueEntry entry = getEntry(requestId);
        if (entry != null && entry.getRequest() != null) {
            NetRequest request = entry.getRequest();

            // if not ready to start, return true to wait.
            if (RequestRouter.isReady(request.getMethod())) {
                queue.removeFirst();
                request.dispatchRequest();
            } else {
                // The head stays in place so the order is kept.
                needWait = true;
            }

        } else {
            // remove invalid entry
            queue.removeFirst();
        }

        return needWait;
    }
}
