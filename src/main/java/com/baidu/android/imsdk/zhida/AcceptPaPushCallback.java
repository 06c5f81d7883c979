/*
 * Receives the outcome of an accept-push request. On errorCode 0 it stores the requested accept
 * flag for the returned smartId in the Zhida database; otherwise it records the error for
 * statistics. In both cases it then forwards the result to the optional listener.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener;
import com.baidu.android.imsdk.stat.StatErrorUtils;
import com.baidu.android.imsdk.zhida.db.ZhidaDbManager;

class AcceptPaPushCallback implements IAcceptPaPushListener {
    
    final ZhidaManagerImpl manager;

    final boolean accept;

    final IAcceptZhidaPushListener listener;

    final long paId;

    AcceptPaPushCallback(ZhidaManagerImpl manager, boolean accept,
            IAcceptZhidaPushListener listener, long paId) {
        this.manager = manager;
        this.accept = accept;
        this.listener = listener;
        this.paId = paId;
    }
    
    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.pubaccount.IAcceptPaPushListener#onAcceptPaPushResult(int, java.lang.String, long)
     */
    @Override
    public void onAcceptPaPushResult(int errorCode, String errorMsg, long smartId) {
        if(errorCode == 0){
            ZhidaDbManager zhidaDbManager = ZhidaDbManager.getInstance(ZhidaManagerImpl.context);
            zhidaDbManager.acceptZhidaMessage(smartId, accept);
        } else {
            StatErrorUtils.statErrorRecord(ZhidaManagerImpl.context, errorCode, errorMsg,
                    "acceptZhidaPush");
        }
        
        if (listener != null) {
            // The listener gets the paId given to the constructor, not the smartId from the
            // result, together with the requested accept value even when the request failed.
            listener.onAcceptZhidaPushResult(errorCode, errorMsg, this.paId, accept);
        }
    }

}
