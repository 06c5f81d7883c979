/*
 * Combines the per-id subscribe results of a batch into one answer. Each result bumps a shared
 * finished counter, and also a shared success counter when its code is 0 or one of a fixed set.
 * When the last result arrives, the batch listener gets success only if every id counted as
 * success, and -1003 otherwise. Unsubscribe results are ignored.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.stat.StatErrorUtils;

import java.util.concurrent.atomic.AtomicInteger;

class SubscribeZhidaBatchCollector implements ISubscribeZhidaListener {

    final ZhidaManagerImpl manager;

    final AtomicInteger successCount;

    final AtomicInteger finishedCount;

    final int totalCount;

    final ISubscribeZhidaBatchListener listener;

    final long[] ids;

    SubscribeZhidaBatchCollector(ZhidaManagerImpl manager,
            AtomicInteger successCount, AtomicInteger finishedCount,
            int totalCount, ISubscribeZhidaBatchListener listener, long[] ids) {
        this.manager = manager;
        this.successCount = successCount;
        this.finishedCount = finishedCount;
        this.totalCount = totalCount;
        this.listener = listener;
        this.ids = ids;
    }

    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.ISubscribeZhidaListener#onUnsubscribeZhidaResult(int, java.lang.String, long)
     */
    @Override
    public void onUnsubscribeZhidaResult(int errorCode, String errorMsg,
            long zhidaId) {
    }

    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.ISubscribeZhidaListener#onSubscribeZhidaResult(int, java.lang.String, long)
     */
    @Override
    public void onSubscribeZhidaResult(int errorCode, String errorMsg, long zhidaId) {
        // These codes count as success alongside 0, so an id reporting one of them does not fail
        // the batch.
        if (errorCode == 0 
                || errorCode == 50013
                || errorCode == 1013
                || errorCode == 1014
                || errorCode == 1019
                || errorCode == 1016) {
            successCount.incrementAndGet();
        }

        // Example: totalCount 3 with results 0, 1013 and 500 gives successCount 2 at the third
        // result, so the listener gets -1003.
        if (finishedCount.incrementAndGet() == totalCount) {
            if (successCount.get() == totalCount) {
                listener.onSubscribeZhidaBatchResult(0,
                        "Sucess!", ids);
                return;
            } else {
                listener.onSubscribeZhidaBatchResult(-1003,
                        "Unknown error!", ids);
            }
        }

        // Nonzero codes, including those counted as success, are recorded for statistics. The one
        // exception is the last result of an all-success batch, which has already returned.
        if (errorCode != 0) {
            final int errCode = errorCode;
            final String err = errorMsg;
            StatErrorUtils.statErrorRecord(ZhidaManagerImpl.context, errCode, err,
                    "subscribeZhidaBatch");
        }
    }

}
