/*
 * Completes the after-login subscribed-list sync. On success it stores the current time plus a
 * random delay under the account's sync key; on failure it starts another query.
 */
package com.baidu.android.imsdk.zhida;

import com.baidu.android.imsdk.utils.Utility;

import java.util.List;

class SubscribedZhidaSyncCallback implements IQuerySubscribedZhidaListListener {

    final String syncTimeKey;

    final AfterLoginSyncTask parent;

    SubscribedZhidaSyncCallback(AfterLoginSyncTask parent, String syncTimeKey) {
        this.parent = parent;
        this.syncTimeKey = syncTimeKey;
    }
    
    /*
     *  (non-Javadoc)
     *  @see com.baidu.android.imsdk.zhida.IQuerySubscribedZhidaListListener#onQuerySubscribedZhidaResult(int, java.lang.String, java.util.List)
     */
    @Override
    public void onQuerySubscribedZhidaResult(int errorCode, String errorMsg,
            List<ZhidaInfo> zhidaList) {
        if (errorCode == 0) {
            Utility.writeLongData(ZhidaManagerImpl.context, syncTimeKey,
                    System.currentTimeMillis() + Utility.getRandDelay());
        } else {
            // The retry is given no listener, so this callback does not run again for it.
            parent.manager.querySubscribedZhidaList(null);
        }
    }
}
