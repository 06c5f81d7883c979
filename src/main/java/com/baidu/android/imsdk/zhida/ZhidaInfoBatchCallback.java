/*
 * Second step of the session lookup begun by ZhidaIdCallback. With a non-empty info list, it
 * removes the handler's UUID and hands the first info to the callback as onSuccess(2, 0, info).
 */
package com.baidu.android.imsdk.zhida;

import java.util.List;

class ZhidaInfoBatchCallback implements
        IGetZhidaInfoBatchListener {

    final ZhidaIdCallback parent;

    ZhidaInfoBatchCallback(ZhidaIdCallback parent) {
        this.parent = parent;
    }
    
    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.IGetZhidaInfoBatchListener#onGetZhidaInfoBatchResult(int, java.lang.String, long[], java.util.List)
     */
    @Override
    public void onGetZhidaInfoBatchResult(int errorCode, String errorMsg, long[] zhidaIds,
            List<ZhidaInfo> zhidaInfoList) {
        // The error code is not checked here, and a null or empty list reports nothing.
        if (zhidaInfoList != null && zhidaInfoList.size() > 0) {
            ZhidaInfo zhidaInfo = zhidaInfoList.get(0);
            parent.handler.deleteUUid();
            parent.callback.onSuccess(2, 0, zhidaInfo);
        }
    }

}
