/*
 * Runs order creation for a CreateOrderActivity. Draft text and questions are cached under a key
 * built from orderKey, and the order is submitted through UserApplyMultiRequest. Cache reads,
 * writes and removals run as background TaskRunner tasks, and only loadCache passes a result back,
 * on the UI thread, to activity.onCacheLoad. createOrder checks connectivity first, then reports
 * success or failure to the activity and notifies EventOrderCreate listeners on success. All three
 * cache methods build the same key, so for one orderKey they all touch one entry.
 */
package com.baidu.consult.orderstate;

import com.baidu.asyncTask.Continuation;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.consult.activity.CreateOrderActivity;
import com.baidu.iknow.core.api.UserApplyMultiRequest;
import com.baidu.iknow.core.event.EventOrderCreate;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.core.model.UserApplyMultiV1Model;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.CacheUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 订单创建过程中的业务逻辑
 */
public class CreateOrderHelper {
    private CreateOrderActivity activity;
    /**
     * Used both as the cache key suffix and as the order key sent with the request. For orderKey
     * "abc", the cache key is ORDER_CREATE_CACHE_KEY_abc.
     */
    private String orderKey;

    public CreateOrderHelper(CreateOrderActivity activity, String orderKey) {
        this.activity = activity;
        this.orderKey = orderKey;
    }

    public void loadCache() {
        TaskRunner.callInBackground(new java.util.concurrent.Callable<CreateOrderCache>() {
            @Override
            public CreateOrderCache call() throws Exception {
                return readCache();
            }

            private CreateOrderCache readCache() throws Exception {
                // Runs on a background thread and deserializes the entry as a CreateOrderCache.
                return (CreateOrderCache) CacheUtils.readCache(
                        "ORDER_CREATE_CACHE_KEY_" + orderKey,
                        (Type) CreateOrderCache.class);
            }

        }).continueWith(new Continuation<CreateOrderCache, Void>() {
            @Override
            public Void then(TaskRunner<CreateOrderCache> task) throws Exception {
                return applyCache(task);
            }

            private Void applyCache(TaskRunner<CreateOrderCache> task) throws Exception {
                CreateOrderCache cache = task.getResult();
                // With no cached draft the result is null and the activity is not called. This
                // continuation runs on the UI thread because TaskRunner.UI_THREAD_EXECUTOR is
                // passed.
                if (cache != null) {
                    activity.onCacheLoad(cache.text, cache.questions);
                }
                return null;
            }

        }, TaskRunner.UI_THREAD_EXECUTOR);
    }

    /**
     * 保存缓存
     */
    public void saveCache(final String text, final List<QuestionItem> questions) {
        TaskRunner.callInBackground(new java.util.concurrent.Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return save();
            }

            private Void save() throws Exception {
                CreateOrderCache cache = new CreateOrderCache();
                cache.text = text;
                // Stores the caller's list reference rather than a copy. The write happens later
                // on a background thread, so any change made to the list before then is written
                // too.
                cache.questions = questions;

                CacheUtils.writeCache("ORDER_CREATE_CACHE_KEY_" + orderKey, cache);

                return null;
            }

        });
    }

    /**
     * 提交订单信息，创建订单
     */
    public void createOrder(List<QuestionItem> questions, String extraInfo) {
        // With no connection, the activity gets NETWORK_UNAVAILABLE through onNetWorkError and no
        // request is built.
        if (!NetworkUtils2.isNetworkConnected()) {
            activity.onNetWorkError(ErrorCode.NETWORK_UNAVAILABLE);
            return;
        }

        // Questions are serialized to JSON for the request; extraInfo and orderKey are passed as
        // given.
        UserApplyMultiRequest request = new UserApplyMultiRequest(JsonHelper.toJson(questions), extraInfo, orderKey);
        request.prepareParams()
                .subscribe(new rx.functions.Action1<NetResult<UserApplyMultiV1Model>>() {
                    @Override
                    public void call(NetResult<UserApplyMultiV1Model> result) {
                        if (result.isSuccess()) {
                            // On success, EventOrderCreate listeners receive orderKey before the
                            // activity gets the new order id. On failure, only onDataError is
                            // called, with the whole result.
                            EventBindingLocator.getNotifyAll(EventOrderCreate.class).onOrderCreate(orderKey);
                            activity.onCreateOrderSuccess(result.data.data.orderId);
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
    }

    /**
     * 清除缓存
     */
    public void clearCache() {
        TaskRunner.callInBackground(new java.util.concurrent.Callable<Void>() {
            @Override
            public Void call() throws Exception {
                return clear();
            }

            private Void clear() throws Exception {
                // Deletes the same entry that loadCache reads and saveCache writes. Nothing is
                // reported back to the activity.
                CacheUtils.removeCache("ORDER_CREATE_CACHE_KEY_" + orderKey);
                return null;
            }

        });
    }

    /**
     * 保存到缓存的数据格式
     */
    private static class CreateOrderCache {
        /**
         * Draft text, handed back as the first onCacheLoad argument, next to the question list.
         */
        public String text;
        public List<QuestionItem> questions;
    }
}
