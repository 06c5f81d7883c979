/*
 * After login, checks whether the subscribed Zhida list is due for a sync and, if so, queries it.
 * The per-account key goes to the callback, which stores the next sync time on success.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.TodoAfterLogin;
import com.baidu.android.imsdk.utils.Utility;

/**
 * 账号系统登录后回调,用于判断是否需要同步订阅号列表
 *
 */
class AfterLoginSyncTask implements TodoAfterLogin {
    
    final ZhidaManagerImpl manager;
    
    AfterLoginSyncTask(ZhidaManagerImpl manager) {
        this.manager = manager;
    }
    
    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.account.TodoAfterLogin#todo(boolean)
     */
    @Override
    public void todo(boolean autoLogin) {
        // The key combines app id and user id, so each account on each app keeps its own sync
        // time.
        String obj = "sub_zhida_sync_time" + AccountManager.getAppid(ZhidaManagerImpl.context) + AccountManager.getUid(ZhidaManagerImpl.context);
        boolean isNeedSync = Utility.isNeedSync(ZhidaManagerImpl.context, obj);
        if (isNeedSync) {
            //同步订阅的直达号列表
            manager.querySubscribedZhidaList(new SubscribedZhidaSyncCallback(this, obj));
        }
    }
}
