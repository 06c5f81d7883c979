/*
 * First step of a session lookup that starts from a public account id. Once the Zhida id is known,
 * it fetches that single Zhida's info, and ZhidaInfoBatchCallback finishes the request.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.CallBack;

class ZhidaIdCallback implements IGetZhidaIdByPaIdListener {

    final GetZhidaInfoForSessionHandler handler;

    final CallBack                      callback;

    ZhidaIdCallback(GetZhidaInfoForSessionHandler handler,
            CallBack callback) {
        this.handler = handler;
        this.callback = callback;
    }

    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.IGetZhidaIdByPaIdListener#onGetZhidaIdByPaIdResult(int, java.lang.String, long, long)
     */
    @Override
    public void onGetZhidaIdByPaIdResult(int errorCode, String errorMsg, long smartId, long zhida_id) {
        // On a nonzero errorCode nothing is fetched and the callback gets no report.
        if (errorCode == 0) {
            ZhidaManagerImpl zhidaManagerImpl = ZhidaManagerImpl.getInstance(handler.mContext);
            long[] zhida_ids = { zhida_id };
            zhidaManagerImpl.getZhidaInfoBatch(zhida_ids, new ZhidaInfoBatchCallback(this));
        }
    }

}
