/*
 * Mirrors accept-message changes into the Zhida database. Each change event with source 2 stores
 * the new accept flag for its smartId, and events from any other source are dropped.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.pubaccount.IAcceptMsgChangeListener;
import com.baidu.android.imsdk.zhida.db.ZhidaDbManager;

class AcceptMsgChangeHandler implements IAcceptMsgChangeListener {

    final ZhidaManagerImpl manager;

    AcceptMsgChangeHandler(ZhidaManagerImpl manager) {
        this.manager = manager;
    }

    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.pubaccount.IAcceptMsgChangeListener#onAcceptMsgChange(int, long, boolean)
     */
    @Override
    public void onAcceptMsgChange(int src, long smartId, boolean isAcceptMsg) {
        // Only source 2 is handled here. Any other source returns without touching the database.
        if(src != 2){
            return;
        }
        
        ZhidaDbManager zhidaDbManager = ZhidaDbManager.getInstance(ZhidaManagerImpl.context);
        zhidaDbManager.acceptZhidaMessage(smartId, isAcceptMsg);
    }

}
