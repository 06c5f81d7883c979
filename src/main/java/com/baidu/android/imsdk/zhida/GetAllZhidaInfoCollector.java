/*
 * Gathers the results of several batch info lookups into one list. Each batch that succeeds
 * appends its infos to the shared list, and a shared counter counts finished batches. When the
 * count reaches totalCount, the listener gets the whole list once.
 */
package com.baidu.android.imsdk.zhida;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

class GetAllZhidaInfoCollector implements
	                          IGetZhidaInfoBatchListener {
	
	final ZhidaManagerImpl manager;

    final List zhidaInfos;

    final AtomicInteger completedCount;

    final int totalCount;

    final IGetAllZhidaInfoListener listener;

    final long[] ids;

    GetAllZhidaInfoCollector(ZhidaManagerImpl manager, List zhidaInfos,
            AtomicInteger completedCount, int totalCount,
            IGetAllZhidaInfoListener listener, long[] ids) {
        this.manager = manager;
        this.zhidaInfos = zhidaInfos;
        this.completedCount = completedCount;
        this.totalCount = totalCount;
        this.listener = listener;
        this.ids = ids;
    }

    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.IGetZhidaInfoBatchListener#onGetZhidaInfoBatchResult(int, java.lang.String, long[], java.util.List)
     */
    @Override
    public void onGetZhidaInfoBatchResult(int errorCode, String errorMsg,
            long[] zhidaIds, List<ZhidaInfo> zhidaInfoList) {
        if (errorCode == 0) {
            zhidaInfos.addAll(zhidaInfoList);
        }

        // Example: with totalCount 3 the listener fires on the third result. The code passed on is
        // that of whichever batch finished last, so earlier failures do not show in it.
        if (completedCount.incrementAndGet() == totalCount) {
            listener.onGetAllZhidaInfoResult(errorCode, errorMsg, ids,
                    zhidaInfos);

        }
    }
}
