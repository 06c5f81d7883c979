/*
 * Final step of a public-account session lookup. On success it removes the handler's UUID and
 * passes the PaInfo to the parent's callback as onSuccess(1, 0, info); on error it reports
 * nothing.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.pubaccount.GetPaInfoForSessionHandler;
import com.baidu.android.imsdk.pubaccount.IGetPaInfoListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;

class PaInfoCallback implements IGetPaInfoListener {
    final PaTypeCallback parent;

    PaInfoCallback(PaTypeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onGetPaInfoResult(int errorCode, String errorMsg, PaInfo info) {
        if (errorCode == 0) {
            GetPaInfoForSessionHandler.deleteUUid(parent.handler);
            parent.callback.onSuccess(1, 0, info);
        }
    }
}
