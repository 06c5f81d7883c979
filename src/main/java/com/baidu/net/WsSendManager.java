/*
 * Tracks messages sent over the socket channel until they end in success, failure or timeout. send
 * stores each message by request id and schedules a timeout on a static Handler. onFinish,
 * onSendFail and onTimeout each remove the entry, notify the listener and cancel the timeout, so
 * the first of them wins and later calls for the same id find nothing. onFinish also serves 304
 * replies from the pending request's cached entry and writes fresh bodies with long entity tags to
 * the Volley disk cache.
 */
package com.baidu.net;

import android.os.Handler;
import android.text.TextUtils;

import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.LogUtils2;
import com.baidu.common.helper.NetworkUtils2;
import com.android.volley.Cache;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class WsSendManager {


    /**
     * Created when the class loads, so it binds to the looper of the thread that first uses this
     * class.
     */
    private static Handler handler = new Handler();

    /**
     * An entry exists only between send and the first finish, failure or timeout for that id.
     */
    private static ConcurrentHashMap<Long,WsMessage> pendingRequests = new  ConcurrentHashMap<Long, WsMessage>();


    private static int getTimeoutMs(){
        int networkType = NetworkUtils2.getNetworkType();
        // Network types 2 and 0 get 10000 ms, and any other type gets 2000 ms.
        return (networkType == 2 || networkType == 0)?10000:2000;
    }

    public static void send(WsMessage wsMessage){

        LogUtils2.logDebug("guizi","ws-send-start");

        if(wsMessage!=null){

            // Copied into a final local so the timeout task can capture it.
            final long  requestId = wsMessage.requestId;

            pendingRequests.put(requestId,wsMessage);

            // A fresh task replaces any earlier one on the pending request, and the cancel calls
            // below use this same object.
            wsMessage.getPendingRequest().timeoutTask = new Runnable() {
                @Override
                public void run() {

                    LogUtils2.logDebug("guizi", "ws-time-out-run");

                    onTimeout(requestId);
                }
            };


            handler.removeCallbacks(wsMessage.getPendingRequest().timeoutTask);
            // Unless a result arrives first and cancels it, the task fires after 10000 ms on
            // network type 2 or 0, and after 2000 ms otherwise.
            handler.postDelayed(wsMessage.getPendingRequest().timeoutTask, getTimeoutMs());
        }
    }



    public static  void onSendFail(long requestId){

        LogUtils2.logDebug("guizi", "ws-send-fail");

        // Looking the id up first means a late failure for an id that already finished or timed
        // out does nothing.
        WsMessage wsMessage = pendingRequests.get(requestId);


        if (wsMessage != null) {

            pendingRequests.remove(requestId);

            if (wsMessage.getPendingRequest().listener != null) {

                LogUtils2.logDebug("guizi", "ws-error-fail");

                // The listener receives only the id, not a RequestError.
                wsMessage.getPendingRequest().listener.onError(requestId);
            }

            if (wsMessage.getPendingRequest().timeoutTask != null) {
                // Cancelling stops the Handler from holding the task. A later run would find no
                // entry anyway.
                handler.removeCallbacks(wsMessage.getPendingRequest().timeoutTask);
            }
        }
    }


    /**
     * Same cleanup as onSendFail, and the two differ only in their log tags.
     */
    public static  void onTimeout(long requestId){

        LogUtils2.logDebug("guizi", "ws-send-time-out");

        WsMessage wsMessage = pendingRequests.get(requestId);


        if (wsMessage != null) {

            pendingRequests.remove(requestId);

            if (wsMessage.getPendingRequest().listener != null) {

                LogUtils2.logDebug("guizi", "ws-error-time-out");

                wsMessage.getPendingRequest().listener.onError(requestId);
            }

            if (wsMessage.getPendingRequest().timeoutTask != null) {
                handler.removeCallbacks(wsMessage.getPendingRequest().timeoutTask);
            }
        }
    }

    public static void onFinish(final long requestId, ETagNetworkResponse response){


        LogUtils2.logDebug("guizi", "ws-send-finish");

        // A finish for an id that already failed or timed out is ignored. response must be
        // non-null, because its status is read below.
        final WsMessage wsMessage = pendingRequests.get(requestId);

        if (wsMessage != null) {

            boolean usingCache = false;

            // A 304 means the server copy matches the cached one. With no cached entry on the
            // pending request there is nothing to return, so the reply is treated as a send
            // failure.
            if (response.statusCode== 304) {
                if (wsMessage.getPendingRequest().response == null) {
                    // onSendFail removes the entry, reports the error and cancels the timeout, so
                    // returning here skips all later steps.
                    onSendFail(requestId);
                    return;
                } else {
                    usingCache = true;
                    // The cached bytes replace the empty 304 body, while the new status and tag
                    // are kept.
                    response = new ETagNetworkResponse(response.statusCode, response.etag,
                            wsMessage.getPendingRequest().response.data);
                }
            }

            pendingRequests.remove(requestId);

            if (wsMessage.getPendingRequest().listener != null) {



                LogUtils2.logDebug("guizi", "ws-success-response");

                final NetRequest request = wsMessage.getPendingRequest().request;
                Object result;

                // Cached bytes hold the Gson form written below, so JSON requests read them with
                // parseCachedBytes instead of the factory parser. A cache hit writes nothing back.
                if (usingCache) {
                    if (request instanceof JsonResponseParser) {
                        result = ((JsonResponseParser)request).parseCachedBytes(response.data);
                    } else {
                        result = request.parseResponse(response);
                    }
                } else {
                    result = request.parseResponse(response);

                    // For JSON requests, the parsed result is serialized again with Gson, and that
                    // UTF-8 text replaces the body. The cache then holds exactly what
                    // parseCachedBytes reads back.
                    if (request instanceof JsonResponseParser) {

                        // 写入缓存
                        com.google.gson.Gson gson = JsonHelper.getGson();
                        try {
                            String json = gson.toJson(result);
                            byte[] body = json.getBytes("utf-8");
                            if (body != null) {
                                response = new ETagNetworkResponse(response.statusCode, response.etag, body);

                            }
                        } catch (UnsupportedEncodingException e) {
                            // ignore
                        }
                    }

                    // 保存ETag
                    if (VolleyManager.getDiskCache() != null
                        && ! TextUtils.isEmpty(response.etag) && response.etag.length() > 10 && response.data != null) {
                        // Reached only with a disk cache, a tag longer than 10 characters and
                        // non-null data, and only when a listener exists. For example, a
                        // 5-character tag is never cached. The entry is keyed by the URL with its
                        // query and carries the tag both as etag and as the X-ETag header.
                        Cache.Entry cacheEntry = new Cache.Entry();
                        Map<String, String> cacheHeaders = new TreeMap<String, String>();
                        cacheHeaders.put("X-ETag", response.etag);
                        cacheEntry.responseHeaders = cacheHeaders;
                        cacheEntry.etag = response.etag;
                        cacheEntry.data = response.data;
                        VolleyManager.getDiskCache().put(wsMessage.getPendingRequest().request.getUrlWithQuery(), cacheEntry);
                    }
                }
                // Called on the calling thread, after any cache write.
                wsMessage.getPendingRequest().listener.onSuccess(result);

            }

            // Runs even when there is no listener, so the timeout cannot fire after a finish.
            if (wsMessage.getPendingRequest().timeoutTask != null) {
                handler.removeCallbacks(wsMessage.getPendingRequest().timeoutTask);
            }
        }
    }

}
