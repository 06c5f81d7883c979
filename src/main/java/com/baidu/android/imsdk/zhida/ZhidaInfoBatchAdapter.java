/*
 * Adapts a batch info lookup to a single-item listener. It reports the first info for the zhidaId
 * given at construction, keeping the lookup's error code and message unless a success came back
 * with no data.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.internal.BaseManager;
import com.baidu.android.imsdk.utils.LogUtils;

import java.util.List;

final class ZhidaInfoBatchAdapter implements IGetZhidaInfoBatchListener {

    final long zhidaId;

    final IGetZhidaInfoListener listener;

    ZhidaInfoBatchAdapter(IGetZhidaInfoListener listener, long zhidaId) {
        this.listener = listener;
        this.zhidaId = zhidaId;
    }

    /*
     * (non-Javadoc)
     * @see com.baidu.android.imsdk.zhida.IGetZhidaInfoBatchListener#
     * onGetZhidaInfoBatchResult(int, java.lang.String, long[], java.util.List)
     */
    @Override
    public void onGetZhidaInfoBatchResult(int errorCode, String errorMsg, long[] zhidaIds,
            List<ZhidaInfo> zhidaInfoList) {
        LogUtils.d(BaseManager.TAG, "--onGetZhidaInfoBatchResult-- errorCode:" + errorCode);
        if (listener != null) {
            String err = errorMsg;
            int errCode = errorCode;
            ZhidaInfo info = null;
            if (errorCode == 0) {
                // Example: errorCode 0 with a null or empty list becomes -1003 with "Unknown
                // error!" and a null info. A nonzero code passes through unchanged with a null
                // info.
                if (zhidaInfoList == null || zhidaInfoList.size() == 0) {
                    err = "Unknown error!";
                    errCode = -1003;
                } else {
                    info = zhidaInfoList.get(0);
                }
            }
            listener.onGetZhidaInfoResult(errCode, err, zhidaId, info);
        }
    }

}
