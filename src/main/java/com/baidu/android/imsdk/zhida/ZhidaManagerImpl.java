/*
 * Singleton that manages subscriptions to zhida accounts, account info lookups and
 * customer-service lists. Remote operations share one path: the caller's listener is stored in
 * ListenerManager under a key, a request carrying that key runs through HttpHelper.executor, and
 * an on...Result method later removes the listener by key and calls it. All result methods except
 * the subscribe one also record a stat error for a non-zero code. Local lookups go straight to
 * ZhidaDbManager. All work uses the static context set by the first getInstance call, even where a
 * method takes its own context.
 */
package com.baidu.android.imsdk.zhida;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.internal.ListenerManager;
import com.baidu.android.imsdk.pubaccount.PaManager;
import com.baidu.android.imsdk.pubaccount.PaManagerImpl;
import com.baidu.android.imsdk.stat.StatErrorUtils;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.android.imsdk.utils.PinYinUtils;
import com.baidu.android.imsdk.utils.Utility;
import com.baidu.android.imsdk.zhida.db.ZhidaDbManager;
import com.baidu.android.imsdk.zhida.request.IMCustomersListRequest;
import com.baidu.android.imsdk.zhida.request.IMCustomersSwitchRequest;
import com.baidu.android.imsdk.zhida.request.IMGetZhidaIdByPaIdRequest;
import com.baidu.android.imsdk.zhida.request.IMGetZhidaInfoBatchRequest;
import com.baidu.android.imsdk.zhida.request.IMQuerySubscribedZhidaListRequest;
import com.baidu.android.imsdk.zhida.request.IMQueryZhidaSubscribedStateRequest;
import com.baidu.android.imsdk.zhida.request.IMSubScribeRequest;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 专业账号管理器
 */

public class ZhidaManagerImpl {

    private static final String tag = ZhidaManagerImpl.class.getSimpleName();

    /**
     * Set once, by the first getInstance call and before the constructor runs; every later call
     * and request uses it.
     */
    static Context context;

    private static volatile ZhidaManagerImpl instance;
    
    /**
     * Observers of subscription changes. Every access synchronizes on this list, and
     * registerZhidaSubChangeListener keeps duplicates out.
     */
    private List<IZhidaSubChangeListener> zhidaSubChangeListeners;

    /**
     * 单例获取实例
     *
     * @param context
     * @return
     */
    public static synchronized ZhidaManagerImpl getInstance(Context context) {
        // Only the first call creates the instance and stores its context; later calls return the
        // same object and ignore their argument.
        if (instance == null) {
            if (instance == null) {
                // The context must be stored before construction, because the constructor passes
                // it to AccountManager, PaManager and PaManagerImpl.
                ZhidaManagerImpl.context = context;
                instance = new ZhidaManagerImpl();
            }
        }

        return instance;
    }

    private ZhidaManagerImpl() {
        zhidaSubChangeListeners = new LinkedList<IZhidaSubChangeListener>();
        //注册登陆后的任务
        LogUtils.d(tag, "KLM register after zhida todo");
        // These three registrations happen once, when the singleton is created. They hook this
        // manager into login completion, public-account subscription changes and accept-message
        // changes.
        AccountManager.registerToDoAfterLoginListener(context, new AfterLoginSyncTask(this));

        PaManager.registerSubscriptionChangeListener(context, new SubscriptionChangeHandler(this));
        PaManagerImpl.getInstance(context)
                .registerAcceptChangeListener(new AcceptMsgChangeHandler(this));
    }

    /**
     * 根据pa的id获取机器人
     *
     * @param paId
     * @return
     */
    public ZhidaInfo getZhidaInfoByPaId(long paId) {
        // Reads the local database only; no request is sent.
        return ZhidaDbManager.getInstance(context).getZhidaInfoByPaId(paId);
    }

    /**
     * 订阅专业版
     * @param context
     * @param appid
     * @param listener
     */
    public void subscribeZhida(final Context context, final long appid,
                                  final ISubscribeZhidaListener listener) {
        LogUtils.d(tag, "appid=" + appid);
        // The local record decides the path. With no record, the info is fetched first and the
        // rest is handed to SubscribeZhidaInfoCallback. With a record whose status is invalid, the
        // listener has already received an error. Otherwise the subscribe request is sent.
        ZhidaInfo info = ZhidaDbManager.getInstance(ZhidaManagerImpl.context)
                .getZhidaInfoByAppid(appid);

        if (info == null) {
            getZhidaInfoBatch(new long[]{appid},
                    new SubscribeZhidaInfoCallback(this,listener));
            return;
        } else {
            if (handleZhidaStatus(info, listener)) {
                return;
            }
        }

        // The context argument is passed on, but doSubscribeZhida builds the request with the
        // static context.
        doSubscribeZhida(context,appid,listener);
    }

    /**
     * Returns true and reports an error when the stored status is one of four invalid values. The
     * three arrays are parallel, so the matching index picks both the code and the message. For
     * example, status 2 is at index 2 and gives code 1016 with its offline message. A status
     * outside the list, such as 0, returns false and sends nothing. A null listener still yields
     * true, so the subscription stops without a callback.
     */
    private boolean handleZhidaStatus(ZhidaInfo info, ISubscribeZhidaListener listener) {

        boolean invalid = false;

        int[] status = {-1, 1, 2, 4};
        int[] errors = {1013, 1019, 1016, 1014};
        String[] errMsg = {"Id Not eixst!", "msg zhida is creating", "zhida is offline!",
                "zhida is deleted!"};

        for (int i = 0; i < status.length; i++) {
            if (info.getStatus() == status[i]) {
                invalid = true;
                if (listener != null) {
                    listener.onSubscribeZhidaResult(errors[i],errMsg[i],info.getAppid());
                }
                break;
            }
        }

        return invalid;
    }

    /**
     * Sends the subscribe request, marked by the final true flag (unSubscribeZhida sends false),
     * with the listener stored under a key. The method is package-private, so other classes in
     * this package can reach it.
     */
    final void doSubscribeZhida(final Context context, final long appid,
                                  final ISubscribeZhidaListener listener) {
        String listenerKey = ListenerManager.getInstance().addListener(listener);
        IMSubScribeRequest request = new IMSubScribeRequest(ZhidaManagerImpl.context, listenerKey,
                appid, true);
        HttpHelper.executor(ZhidaManagerImpl.context, request, request);
    }

    /**
     * 订阅pa帐号的结果
     *
     * @param listenerKey
     * @param errorNo
     * @param msg
     * @param appid 帐号id
     */
    public void onSubscribeZhidaResult(String listenerKey, int errorNo, String msg,
                                        long appid) {
        LogUtils.d(tag, "onSubscribeZhidaResult----errorCode: " + errorNo + " msg: " + msg);
        // The listener comes back from ListenerManager under the key given when the request was
        // made. A null result is only logged, and unlike the other result methods no stat error is
        // recorded here.
        ISubscribeZhidaListener listener = (ISubscribeZhidaListener) ListenerManager
                .getInstance().removeListener(listenerKey);
        if (listener != null) {
            listener.onSubscribeZhidaResult(errorNo, msg, appid);
        } else {
            LogUtils.d(tag, "ISubscribeZhidaListener is null");
        }

    }

    /**
     * 取消订阅pa帐号
     *
     * @param appid
     * @param listener
     */
    public void unSubscribeZhida(final Context context, final long appid,
                                    ISubscribeZhidaListener listener) {
        LogUtils.d(tag, "appid=" + appid);

        // Uses the same request class as subscribing, with false as the last argument.
        String listenerKey = ListenerManager.getInstance().addListener(listener);

        IMSubScribeRequest request = new IMSubScribeRequest(ZhidaManagerImpl.context, listenerKey,
                appid, false);
        HttpHelper.executor(ZhidaManagerImpl.context, request, request);
    }

    /**
     * 取消订阅帐号的结果
     *
     * @param listenerKey
     * @param errorNo
     * @param msg
     * @param appId 帐号id
     */
    public void onUnSubscribeZhidaResult(String listenerKey, int errorNo, String msg,
                                          long appId) {
        LogUtils.d(tag, "onSubscribeZhidaResult----errorCode: " + errorNo + " msg: " + msg);
        ISubscribeZhidaListener listener = (ISubscribeZhidaListener) ListenerManager
                .getInstance().removeListener(listenerKey);
        if (listener != null) {
            listener.onUnsubscribeZhidaResult(errorNo, msg, appId);
        } else {
            LogUtils.d(tag, "ISubscribeZhidaListener is null");
        }

        // Failures are also recorded for statistics, after the listener has been called.
        if (errorNo != 0) {
            StatErrorUtils.statErrorRecord(context, errorNo, msg, "unSubscribeZhida");
        }
    }

    /**
     * 获取打开的pa帐号列表
     *
     * @param listener
     */
    public void querySubscribedZhidaList(final IQuerySubscribedZhidaListListener listener) {
        LogUtils.d(tag, "querySubscribedZhidaList listener =" + listener);

        String listenerKey = ListenerManager.getInstance().addListener(listener);

        IMQuerySubscribedZhidaListRequest request = new IMQuerySubscribedZhidaListRequest(
                context, listenerKey);
        HttpHelper.executor(context, request, request);
    }

    public void onQuerySubscribedZhidaListResult(String listenerKey, int errorNo, String msg,
                                                  boolean isComplete, List<ZhidaInfo> zhidaInfos) {
        LogUtils.d(tag, "onSubscribeZhidaResult----errorCode: " + errorNo + " msg: " + msg);

        IQuerySubscribedZhidaListListener listener = (IQuerySubscribedZhidaListListener) ListenerManager
                .getInstance()
                .removeListener(listenerKey);

        // Observers are notified only when the query succeeded and the result is complete. This
        // happens before the caller's listener runs, even when that listener is gone.
        if (errorNo == 0) {
            if (isComplete) {
                notifyZhidaSubChanged();
            }
        }

        if (listener != null) {
            // The list is sorted by pinyin before delivery, and only when a listener exists.
            PinYinUtils.sortByPinYin(zhidaInfos);
            listener.onQuerySubscribedZhidaResult(errorNo, msg, zhidaInfos);
        } else {
            LogUtils.d(tag, "IQuerySubscribedZhidaListListener is null");
        }

        if (errorNo != 0) {
            StatErrorUtils.statErrorRecord(context, errorNo, msg,
                    "querySubscribedZhidaList");
        }
    }

    /**
     * 查询帐号订阅状态
     *
     * @param appId
     * @param listener
     */
    public void queryZhidaSubscribedState(final long appId,
                                           final IIsZhidaSubscribedListener listener) {
        LogUtils.d(tag, "isZhidaSubscribed listener =" + listener);

        String listenerKey = ListenerManager.getInstance().addListener(listener);

        IMQueryZhidaSubscribedStateRequest request = new IMQueryZhidaSubscribedStateRequest(
                context, listenerKey, appId);
        HttpHelper.executor(context, request, request);
    }

    public void onQueryZhidaSubscribeState(String listenerKey, int errorNo, String msg, long appId,
                                            boolean success, boolean isZhidaSubscribed) {
        LogUtils.d(tag, "onQueryZhidaSubscribeState----errorCode: " + errorNo + " msg: " + msg);

        IIsZhidaSubscribedListener listener = (IIsZhidaSubscribedListener) ListenerManager
                .getInstance()
                .removeListener(listenerKey);

        if (listener != null) {
            listener.onIsZhidaSubscribedResult(errorNo, msg, appId,
                    success, isZhidaSubscribed);
        } else {
            LogUtils.d(tag, "IQuerySubscribedZhidaListListener is null");
        }

        if (errorNo != 0) {
            StatErrorUtils.statErrorRecord(context, errorNo, msg,
                    "queryZhidaSubscribedState");
        }
    }

    /**
     * 通过paid获取appid等机器人信息
     *
     * @param paId
     * @param cache
     * @param listener
     */
    public void getZhidaIdbyPaId(long paId, boolean cache, IGetZhidaIdByPaIdListener listener) {
        LogUtils.d(tag, "getZhidaIdbyPaId listener =" + listener);

        String listenerKey = ListenerManager.getInstance().addListener(listener);

        // The cache flag is handed to the request unchanged.
        IMGetZhidaIdByPaIdRequest request = new IMGetZhidaIdByPaIdRequest(context, listenerKey,
                paId, cache);
        HttpHelper.executor(context, request, request);
    }

    /**
     * 通过paid获取appid等机器人信息。本地信息获取，不会去服务器调取
     *
     * @param paId
     * @return
     */
    public long getZhidaIdByPaId(long paId) {
        // Returns -1 when there is no local record for the pa id; otherwise returns the stored
        // appid.
        ZhidaInfo info = getZhidaIdbyPaId(paId);
        return info == null ? -1 : info.getAppid();
    }

    /**
     * Synchronous overload of the remote getZhidaIdbyPaId; it reads ZhidaDbManager only.
     */
    public ZhidaInfo getZhidaIdbyPaId(long paId) {
        LogUtils.d(tag, "getZhidaIdbyPaId paId=" + paId);
        return ZhidaDbManager.getInstance(context).getZhidaInfoByPaId(paId);
    }

    public void onGetZhidaIdByPaIdResult(String listenerKey, int errorNo, String msg,
                                          long paId, long appId, boolean isZhidaSubscribed) {
        LogUtils.d(tag, "onGetZhidaIdByPaIdResult----errorCode: " + errorNo + " msg: " + msg);

        IGetZhidaIdByPaIdListener listener = (IGetZhidaIdByPaIdListener) ListenerManager
                .getInstance().removeListener(listenerKey);

        if (listener != null) {
            listener.onGetZhidaIdByPaIdResult(errorNo, msg, paId, appId);
        } else {
            LogUtils.d(tag, "IQuerySubscribedZhidaListListener is null");
        }

        if (errorNo != 0) {
            StatErrorUtils.statErrorRecord(context, errorNo, msg,
                    "getZhidaIdbyPaId");
        }
    }

    /**
     * 批量获取机器人信息
     *
     * @param listener
     */
    public void getZhidaInfoBatch(long[] appids, IGetZhidaInfoBatchListener listener) {
        LogUtils.d(tag, "getZhidaInfoBatch listener =" + listener);

        // Called by subscribeZhida when no local record exists, and by getAllZhidaInfo for each
        // slice of at most 20 ids.
        String listenerKey = ListenerManager.getInstance().addListener(listener);

        IMGetZhidaInfoBatchRequest request = new IMGetZhidaInfoBatchRequest(context, listenerKey,
                appids);
        HttpHelper.executor(context, request, request);
    }

    public void onGetZhidaInfoBatchResult(String listenerKey, int errorNo, String msg,
                                           long[] appids, List<ZhidaInfo> infos) {
        LogUtils.d(tag, "onGetZhidaInfoBatchResult----errorCode: " + errorNo + " msg: " + msg);

        IGetZhidaInfoBatchListener listener = (IGetZhidaInfoBatchListener) ListenerManager
                .getInstance()
                .removeListener(listenerKey);

        if (listener != null) {
            listener.onGetZhidaInfoBatchResult(errorNo, msg, appids, infos);
        } else {
            LogUtils.d(tag, "IQuerySubscribedZhidaListListener is null");
        }

        if (errorNo != 0) {
            StatErrorUtils.statErrorRecord(context, errorNo, msg,
                    "getZhidaInfoBatch");
        }
    }

    /**
     * 分批（每批最多20个）获取全部机器人信息
     *
     * @param paids
     * @param listener
     */
    public void getAllZhidaInfo(final long[] paids, final IGetAllZhidaInfoListener listener) {
        // A null or empty array is answered at once with code 1005 and no request is sent; with a
        // null listener nothing is reported.
        if (paids == null || paids.length == 0) {
            if (listener != null) {
                listener.onGetAllZhidaInfoResult(1005, "Parameter error!", paids,
                        null);
            }
            return;
        }

        final AtomicInteger count = new AtomicInteger();
        final List<ZhidaInfo> infoList = new LinkedList<ZhidaInfo>();

        // Ceiling of length/20. For 45 ids this is 3, which matches the loop's slices of 20, 20
        // and 5.
        final int batch = (int) Math.ceil(paids.length / (double) 20);
        // One collector instance is shared by every batch request, along with the result list, the
        // counter and the batch total.
        final GetAllZhidaInfoCollector callback = new GetAllZhidaInfoCollector(this,
                infoList,count,batch,listener,paids);

        // 批量获取订阅的帐号信息
        for (int i = 0, length = paids.length; i < length; i += 20) {
            // The last slice takes whatever remains; with 45 ids, i=40 gives min(5, 20) = 5.
            int size = Math.min(length - i, 20);
            long[] tmpIds = new long[size];

            for (int j = 0; j < tmpIds.length; j++) {
                tmpIds[j] = paids[i + j];
            }

            getZhidaInfoBatch(tmpIds, callback);
        }
    }

    /**
     * 批量订阅帐号
     *
     * @param accounts
     * @param listener
     */
    public void subscribeZhidaBatch(final long[] accounts,
                                     final ISubscribeZhidaBatchListener listener) {
        // accounts must not be null. An empty array sends nothing, so the listener is never
        // called.
        final int length = accounts.length;
        final AtomicInteger success = new AtomicInteger(0);
        final AtomicInteger count = new AtomicInteger(0);

        for (long accountId : accounts) {
            // Each account goes through the full subscribeZhida path with its own collector, and
            // all collectors share the counters, the total length and the account array.
            // getInstance returns this same singleton.
            ZhidaManagerImpl.getInstance(context).
                    subscribeZhida(context, accountId, new SubscribeZhidaBatchCollector(this, count,
                            success, length, listener, accounts));
        }
    }

    /**
     * 取消某个机器人的订阅
     *
     * @param paId
     * @return
     */
    public int unSubscribeZhidaByPaId(long paId) {
        // Changes local data only, through ZhidaDbManager, and returns its int result.
        return ZhidaDbManager.getInstance(context).unSubscribeZhidaByPaId(paId);

    }

    /**
     * 根据机器人id获取机器人信息
     *
     * @param appId
     * @return
     */
    public ZhidaInfo getZhidaIdbyAppid(long appId) {
        return ZhidaDbManager.getInstance(context).getZhidaInfoByAppid(appId);
    }

    public boolean setSrc(String src) {
        return saveStringData("app_name_src", src);
    }

    public boolean setCUID(String cuid) {
        return saveStringData("device_cuid_out", cuid);
    }

    private boolean saveStringData(String key, String value) {
        // Null or empty values are rejected with false and nothing is written; otherwise the
        // result of Utility.writeStringData is returned.
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        return Utility.writeStringData(context, key, value);
    }

    /**
     * 查询是否关注应用
     *
     * @param context
     * @param appids  appid 数组
     */
     public Map<Long, Boolean> queryZhidaSubscribeStateSync(Context context, long[] appids) {
        // Answers from the local database only, using the static context rather than the argument.
        return ZhidaDbManager.getInstance(ZhidaManagerImpl.context).
            queryZhidaSubscribeStateBatch(appids);
    }
     
    /**
     * add zhida change listener if it is not registered yet.
     * 
     * @param listener
     *            you need follow interface IZhidaSubChangeListener.
     */
    public boolean registerZhidaSubChangeListener(IZhidaSubChangeListener listener) {
        synchronized (this.zhidaSubChangeListeners) {
            // contains uses equals, so an equal listener is registered only once. The method
            // returns true whether or not the listener was added.
            if (!this.zhidaSubChangeListeners.contains(listener)) {
                this.zhidaSubChangeListeners.add(listener);
            }
        }
        return true;
    }

    /**
     * delete a zhida subscribe change listener register before.
     * 
     * @param listener
     *            you need follow interface IZhidaSubChangeListener.
     * @return true
     */
    public boolean unRegisterhidaChangeListener(IZhidaSubChangeListener listener) {
        synchronized (this.zhidaSubChangeListeners) {
            // Removes one matching entry if present, and returns true even when the listener was
            // not registered.
            this.zhidaSubChangeListeners.remove(listener);
        }
        return true;
    }
    
    /**
     * notify this zhida subscribe state change
     */
    public void notifyZhidaSubChanged() {
        // Callbacks run while the list lock is held, so register and unregister calls from other
        // threads wait until every listener has been called. Null entries are skipped.
        synchronized (this.zhidaSubChangeListeners) {
            Iterator<IZhidaSubChangeListener> iterator = this.zhidaSubChangeListeners.iterator();
            while (iterator.hasNext()) {
                IZhidaSubChangeListener listener = iterator.next();
                if (listener != null) {
                    listener.onZhidaSubChange();
                }
            }
        }
    }
    
    /**
     * 设置是否接受推送
     * 
     * @param context
     * @param zhidaId
     * @param acceptPush 是否接受推送
     * @param listener
     */
    public void acceptZhidaPush(final Context context, final long zhidaId,
            final boolean acceptPush, final IAcceptZhidaPushListener listener) {
        // The zhida id is mapped to its pa id through the local record. Without a record, no
        // request is made and the listener is not called.
        ZhidaInfo zhidaInfo = getZhidaIdbyAppid(zhidaId);
        if (zhidaInfo != null) {
            // The callback is given acceptPush, the listener and the original zhida id.
            PaManagerImpl.getInstance(context).acceptPaPush(zhidaInfo.getPaid(), acceptPush,
                    new AcceptPaPushCallback(this,acceptPush,listener,zhidaId));
        }
    }
    
    /**
     * 获取当前机器人客服列表
     * 
     * @param context
     * @param appId
     * @param listener
     */
    public void getCustomerslist(Context context, long appId, ICustomersListener listener) {
        // The context argument is not used; the request runs with the static context.
        String listenerKey = ListenerManager.getInstance().addListener(listener);

        IMCustomersListRequest request = new IMCustomersListRequest(ZhidaManagerImpl.context,
                listenerKey, appId);

        HttpHelper.executor(ZhidaManagerImpl.context, request, request);

    }

    /**
     * 获取当前机器人客服列表返回结果
     * 
     * @param status
     * @param msg
     * @param list
     */
    public void onCustomersResult(String listenerKey, int status, String msg,
                                  List<CustomersInfo> list) {
        ICustomersListener listener = (ICustomersListener) ListenerManager.getInstance()
                .removeListener(listenerKey);
        if (listener != null) {
            // The status code is passed through unchanged, and a non-zero value is also recorded
            // for statistics.
            listener.currentCustomers(status, msg, list);
        } else {
            LogUtils.d(tag, "IRetrieveServicesListener is null");
        }

        if (status != 0) {
            StatErrorUtils.statErrorRecord(context, status, msg,
                    "getCustomerslist");
        }
    }
    
    /**
     * 切换客服
     * 
     * @param context
     * @param fromCustomerId
     * @param toCustomerId
     * @param appId
     * @param listener
     */
    public void switchOtherCustomer(Context context, long fromCustomerId, long toCustomerId,
            long appId, ICustomersSwitchListener listener) {
        // The listener is stored under a key that travels with the request; the context argument
        // is not used.
        String listenerKey = ListenerManager.getInstance().addListener(listener);

        IMCustomersSwitchRequest request = new IMCustomersSwitchRequest(ZhidaManagerImpl.context,
                listenerKey, fromCustomerId, toCustomerId, appId);

        HttpHelper.executor(ZhidaManagerImpl.context, request, request);
    }

    /**
     * 切换客服返回结果
     * 
     * @param status
     * @param msg
     */
    public void onSwitchCustomerServiceResult(String listenerKey, int status, String msg) {
        ICustomersSwitchListener listener = (ICustomersSwitchListener) ListenerManager
                .getInstance()
                .removeListener(listenerKey);
        if (listener != null) {
            // Non-zero statuses are recorded for statistics after the listener is called, or after
            // logging when the listener is missing.
            listener.onSwitchServiceResult(status, msg);
        } else {
            LogUtils.d(tag, "ISwitchServiceListener is null");
        }

        if (status != 0) {
            StatErrorUtils.statErrorRecord(context, status, msg,
                    "switchOtherCustomer");
        }
    }
}
