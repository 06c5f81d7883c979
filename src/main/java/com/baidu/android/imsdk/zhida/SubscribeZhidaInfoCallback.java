/*
 * First stage of a single subscribe. It checks the fetched info for the id, then either lets the
 * manager act on the info's status or starts the actual subscribe.
 */
package com.baidu.android.imsdk.zhida;

import java.util.List;

class SubscribeZhidaInfoCallback implements IGetZhidaInfoBatchListener {

    final ZhidaManagerImpl manager;
    
    final ISubscribeZhidaListener listener;
    
    SubscribeZhidaInfoCallback(ZhidaManagerImpl manager, ISubscribeZhidaListener listener) {
        this.manager = manager;
        this.listener = listener;
    }
    
    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.IGetZhidaInfoBatchListener#onGetZhidaInfoBatchResult(int, java.lang.String, long[], java.util.List)
     */
    @Override
    public void onGetZhidaInfoBatchResult(int errorCode, String errorMsg, long[] zhidaIds,
            List<ZhidaInfo> zhidaInfoList) {
        // zhidaIds must hold at least one id, since every report here uses the first one.
        if(errorCode != 0){
            if(listener != null){
                listener.onSubscribeZhidaResult(errorCode, errorMsg, zhidaIds[0]);
            }
            return;
        }
        
        if(zhidaInfoList == null || zhidaInfoList.size() == 0){
            if(listener != null){
                listener.onSubscribeZhidaResult(-1003, "Unknown error!", zhidaIds[0]);
            }
            return;
        }
        
        ZhidaInfo zhidaInfo = zhidaInfoList.get(0);
        // When handleZhidaStatus returns false, doSubscribeZhida follows with the same listener.
        // When it returns true, nothing more happens here.
        if (!manager.handleZhidaStatus(zhidaInfo, listener)) {
            manager.doSubscribeZhida(ZhidaManagerImpl.context, zhidaIds[0], listener);
        }
    }
    
}
