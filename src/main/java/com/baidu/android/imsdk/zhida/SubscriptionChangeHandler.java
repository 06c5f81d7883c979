/*
 * Keeps the Zhida database in step with subscription changes. A subscribe event with source 2 that
 * carries a ZhidaInfo marks its app as subscribed. An unsubscribe removes the subscription for the
 * smartId. The manager is then told that subscriptions changed.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.pubaccount.ISubscriptionChangeListener;
import com.baidu.android.imsdk.zhida.db.ZhidaDbManager;

class SubscriptionChangeHandler implements ISubscriptionChangeListener {

    final ZhidaManagerImpl manager;

    SubscriptionChangeHandler(ZhidaManagerImpl manager) {
        this.manager = manager;
    }

    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.pubaccount.ISubscriptionChangeListener#onSubscriptionResult(int, long, java.lang.Object)
     */
    @Override
    public void onSubscriptionResult(int src, long smartId, Object subscriptionObj) {
        // Any other source, or an object that is not a ZhidaInfo, is ignored.
        if(src != 2 || !(subscriptionObj instanceof ZhidaInfo)){
            return;
        }
        
        ZhidaInfo zhidaInfo = (ZhidaInfo) subscriptionObj;
        ZhidaDbManager zhidaDbManager = ZhidaDbManager.getInstance(ZhidaManagerImpl.context);
        
        zhidaDbManager.subscribeApp(zhidaInfo.getAppid());
        manager.notifyZhidaSubChanged();
    }

    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.pubaccount.ISubscriptionChangeListener#onUnSubscriptionResult(long)
     */
    @Override
    public void onUnSubscriptionResult(long smartId) {
        ZhidaDbManager zhidaDbManager = ZhidaDbManager.getInstance(ZhidaManagerImpl.context);
        // Notifies only when at least one row changed, so an unknown id raises no change event.
        if (zhidaDbManager.unSubscribeZhidaByPaId(smartId) > 0) {
            manager.notifyZhidaSubChanged();
        }
    }

}
