/*
 * Base for one network call that tries a WebSocket path first and otherwise sends over HTTP
 * through Volley. send, sendWithCallback and sendSync reach doSend once, which assigns the id and
 * registers with the shared RequestQueue. dispatchRequest then builds params once, consults
 * RequestRouter by getMethod, and picks sendViaWs or executeRequest. Both listeners end in
 * deliverResult, which lets RequestRouter rewrite the result and posts it to the callback on the
 * UI thread. A WebSocket failure hands the entry back to the queue marked started, so the next
 * dispatch goes over HTTP.
 */
package com.baidu.net;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.asyncTask.TaskIdGenerator;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.LogUtils2;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class NetRequest<T> {

    private com.android.volley.RetryPolicy retryPolicy;

    /**
     * Set by doSend and cleared by cancel; deliverResult skips delivery while it is null.
     */
    protected NetResult.Callback<T> callback;

    private Object tag;

    /**
     * Built once by prepareParams and reused as the form body and when onErrorResponse reissues
     * the request.
     */
    private String queryString;

    /**
     * One object serves as both Volley listeners. Every outcome removes this request's queue entry
     * before delivering, except when fallbackToHttp is set: then the same URL is reissued with
     * http instead of https and the entry is kept.
     */
    private ResponseListener<T> responseListener = new ResponseListener<T>() {

        @Override
        public void onErrorResponse(VolleyError response) {
            if (fallbackToHttp) {
                String url = getUrl();
                url = url.replace("https://", "http://");
                executeRequest(getUrlMode(), url, queryString);
            } else {
                dispatcher.removeEntry(requestId);
                NetResult<T> data = NetResult.failure(new RequestError(response));
                deliverResult(data);
            }
        }

        @Override
        public void onResponse(T response) {
            dispatcher.removeEntry(requestId);
            deliverResult(NetResult.success(response));
        }
    };

    /**
     * A null success result is delivered as a ParseError failure rather than as a success with
     * null data.
     */
    private WsListener<T> wsListener = new WsListener<T>() {
        @Override
        public void onSuccess(T response) {
            dispatcher.removeEntry(requestId);
            if (response != null) {
                deliverResult(NetResult.success(response));
            } else {
                NetResult<T> data = NetResult.failure(new RequestError(new ParseError()));
                deliverResult(data);
            }
        }

        @Override
        public void onError(long id) {
            LogUtils2.logDebug("guizi[" + requestId + "]", "ws-error-go-http");
            // A ws-only request fails with ParseError. Otherwise, if the queue still held an entry
            // for the id, it is re-registered marked started and bound to this request, and drain
            // is called. The next dispatchRequest then sees getStarted true and takes the HTTP
            // branch.
            RequestQueue.QueueEntry entry = dispatcher.getEntry(id);
            dispatcher.removeEntry(id);
            if (isWsOnly()) {
                NetResult<T> data = NetResult.failure(new RequestError(new ParseError()));
                deliverResult(data);
            } else if (entry != null) {
                entry.setStarted(true);
                entry.setRequest(NetRequest.this);
                dispatcher.putEntry(id, entry);
                dispatcher.drain();
            }
        }
    };

    private boolean fallbackToHttp;

    private Request volleyRequest;

    /**
     * Guards against sending the same instance twice; only doSend sets it, and retry does not
     * clear it.
     */
    private boolean sent = false;

    private int retryCount = 0;

    private RequestParams requestParams;

    private RequestHeaders headers;

    /**
     * The RequestQueue singleton, set in doSend; every method that uses it needs doSend to have
     * run first.
     */
    private RequestQueue dispatcher;

    /**
     * A fresh id from TaskIdGenerator per doSend; it keys the queue entry and the WsMessage, and
     * wsListener.onError receives it back.
     */
    private long requestId;

    private RequestInfo requestInfo;

    /**
     * 传给 volley 请求的 method，为 0 时参数拼接到 url 上
     */
    protected abstract int getUrlMode();

    public boolean isDeferred() {
        return false;
    }

    public boolean supportsWs() {
        return false;
    }

    protected abstract RequestParams createParams();

    protected abstract T parseVolleyResponse(com.android.volley.NetworkResponse response);

    public T parseResponse(ETagNetworkResponse response) {
        return null;
    }

    protected abstract String getBaseUrl();

    public void send() {
        sendWithCallback((NetResult.Callback<T>) null);
    }

    /**
     * Requests must start on the main looper. Off it, debug builds throw and release builds repost
     * doSend to the UI executor, so the send happens after this method returns.
     */
    public void sendWithCallback(final NetResult.Callback<T> callback) {
        if (Looper.getMainLooper() != Looper.myLooper()) {
            if (AppEnvironment.isDebuggable()) {
                throw new IllegalArgumentException("request should send in UI thread");
            }
            TaskRunner.execute(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    doSend(callback);
                    return null;
                }
            }, TaskRunner.UI_THREAD_EXECUTOR);
        } else {
            doSend(callback);
        }
    }

    /**
     * Blocks the calling thread on a RequestFuture. It must not run on the UI thread:
     * deliverResult posts the callback to the UI executor, so waiting there would block the thread
     * that completes the future. Any failure, including the future's ExecutionException, is
     * rethrown wrapped in RequestError.
     */
    public T sendSync() throws RequestError {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalArgumentException("request should not send in UI thread");
        }

        try {
            RequestFuture<T> future = RequestFuture.create();
            doSend(future);
            return future.get();
        } catch (Exception e) {
            throw new RequestError(e);
        }
    }

    private void doSend(NetResult.Callback<T> callback) {
        LogUtils2.logDebug("guizi[" + requestId + "]", "send-start");
        // A second send throws in debug builds and is ignored otherwise; requestId and callback
        // keep their first values.
        if (sent) {
            if (AppEnvironment.isDebuggable()) {
                throw new IllegalArgumentException("Duplicate send request");
            }
            return;
        }
        requestId = TaskIdGenerator.getInstance().nextId();

        this.callback = callback;
        sent = true;
        dispatcher = RequestQueue.getInstance();
        // Deferred requests are only queued here. Non-deferred ones are registered with addNew
        // first so that dispatchRequest finds their entry by requestId.
        if (isDeferred()) {
            // Deferred by the dispatcher for later
            dispatcher.enqueue(this);
        } else {
            dispatcher.addNew(this);
            dispatchRequest();
        }
    }

    void dispatchRequest() {
        if (isWsOnly()) {
            LogUtils2.logDebug("guizi[" + requestId + "]", "do-ws-only-request");
        } else {
            LogUtils2.logDebug("guizi[" + requestId + "]", "do-request");
        }
        // The entry must exist whenever the WebSocket branch is considered, since getStarted is
        // called on it without a null check.
        RequestQueue.QueueEntry entry = dispatcher.getEntry(requestId);
        prepareParams();
        requestInfo = new RequestInfo();
        RequestRouter.dispatchOpTo(getMethod(), requestInfo);
        // The WebSocket path needs all of these: an enabled Flag from the router, supportsWs, an
        // entry not yet marked started by a failed WebSocket try, and a connection with a session
        // id of at least 1. When the flag allows it but the socket is not ready, ensureConnected
        // is called and this request still goes over HTTP.
        Flag enableWs = RequestRouter.createEmptyRequest(getMethod());
        if (enableWs != null && enableWs.isEnabled() && supportsWs() && !entry.getStarted()) {
            NetParams params = NetParams.getInstance();
            if (params.isConnected() && params.getSessionId() >= 1) {
                LogUtils2.logDebug("guizi[" + requestId + "]", "request-by-ws");
                sendViaWs();
                return;
            }
            params.ensureConnected();
        }
        // 走http
        if (isWsOnly()) {
            LogUtils2.logDebug("guizi[" + requestId + "]", "request-by-ws-error");
            wsListener.onError(requestId);
        } else {
            LogUtils2.logDebug("guizi[" + requestId + "]", "request-by-http");
            executeRequest(getUrlMode(), getUrl(), queryString);
        }
    }

    private void prepareParams() {
        if (requestParams == null) {
            String baseUrl = getBaseUrl();
            requestParams = createParams();
            queryString = requestParams.buildQuery();
            String url;
            if (getUrlMode() == 0 || requestParams.hasMultipart()) {
                url = baseUrl + "?" + queryString;
            } else {
                url = baseUrl;
            }
            requestParams.urlEncode(url);
            RequestRouter.routeStream(getMethod(), requestParams, this);
        }
    }

    public void resetParams() {
        requestParams = null;
    }

    /**
     * Builds and enqueues a fresh FormRequest on every call, with headers filled by
     * RequestRouter.routeCall. With multipart data, the body and content type come from it;
     * otherwise they are the UTF-8 queryString and the form content type.
     */
    public void executeRequest(int mode, String url, String queryString) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("https://")) {
                fallbackToHttp = false;
            } else {
                fallbackToHttp = false;
            }
        }
        headers = new RequestHeaders();
        RequestRouter.routeCall(getMethod(), headers, this);
        volleyRequest = new FormRequest<T>(mode, url, queryString,
                responseListener,
                responseListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers.getHeaders();
            }

            @Override
            public byte[] getBody() {
                // getBodyBytes caches the multipart bytes, so the second call returns the same
                // array instead of rebuilding it.
                if (requestParams.getBodyBytes() != null) {
                    return requestParams.getBodyBytes();
                }
                return super.getBody();
            }

            @Override
            protected com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response) {
                com.android.volley.Response<T> result;
                try {
                    result = com.android.volley.Response.success(
                            parseVolleyResponse(response),
                            com.android.volley.toolbox.HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Exceptions from parseVolleyResponse become ParseError responses, which
                    // Volley delivers to onErrorResponse.
                    result = com.android.volley.Response.error(new ParseError(e));
                }
                return result;
            }

            @Override
            public String getBodyContentType() {
                // For multipart this is the multipart content type including its boundary, which
                // must match the bytes from getBody.
                if (requestParams.getBodyString() != null) {
                    return requestParams.getBodyString();
                }
                return super.getBodyContentType();
            }
        };
        if (retryPolicy != null) {
            volleyRequest.setRetryPolicy(retryPolicy);
        } else {
            volleyRequest.setRetryPolicy(RetryPolicyFactory
                    .createPolicy(RetryPolicyFactory.RETRY_POLICY.NORMAL));
        }
        if (tag != null) {
            volleyRequest.setTag(tag);
        }
        VolleyManager.add(volleyRequest);
    }

    /**
     * The codec route fills the headers whose body becomes the message meta, and the body comes
     * from getBodyBytes, so prepareParams must have run. The pending record ties the id to this
     * request and wsListener and carries any disk-cached Volley entry for the URL. If
     * ensureConnected fails, wsListener.onError runs synchronously with this request's id.
     */
    public void sendViaWs() {
        RequestHeaders headers = new RequestHeaders();
        RequestRouter.routeCodecCall(getMethod(), headers, this);
        WsMessage request = new WsMessage();
        request.meta = headers.getBody();
        request.body = getBodyBytes();
        request.requestId = requestId;
        PendingRequest pr = request.createPending();
        pr.request = this;
        pr.listener = wsListener;
        if (VolleyManager.getDiskCache() != null) {
            com.android.volley.toolbox.DiskBasedCache cache = VolleyManager.getDiskCache();
            // The queue's cache thread initializes the cache; until then get finds nothing.
            Cache.Entry response = cache.get(getUrl());
            if (response != null) {
                pr.response = response;
            }
        }
        NetParams params = NetParams.getInstance();
        if (params.ensureConnected()) {
            params.send(request);
        } else {
            pr.listener.onError(request.requestId);
        }
    }

    /**
     * RequestRouter.routeRequest may replace the result, and returning the NetResult.EMPTY
     * instance (compared by identity) suppresses delivery. The callback is checked again on the UI
     * thread because cancel can clear it between posting and running.
     */
    protected void deliverResult(final NetResult<T> data) {
        final NetResult<T> routed = RequestRouter.routeRequest(getMethod(),
                data, this);
        if (callback != null && routed != NetResult.EMPTY) {
            TaskRunner.execute(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    if (callback != null) {
                        callback.onComplete(routed);
                    }
                    return null;
                }
            }, TaskRunner.UI_THREAD_EXECUTOR);
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Clears params so they are rebuilt, then re-enqueues on the shared queue; requestId, sent and
     * the callback stay unchanged.
     */
    public void retry() {
        resetParams();
        retryCount++;
        RequestQueue.getInstance().enqueue(this);
    }

    /**
     * Nulling the callback stops any later deliverResult from reaching the caller, including a
     * WebSocket reply, which this method does not cancel.
     */
    public void cancel() {
        callback = null;
        if (volleyRequest != null) {
            volleyRequest.cancel();
            volleyRequest = null;
        }
    }

    /**
     * True whenever no Volley request exists, which includes before any HTTP send, after cancel,
     * and for WebSocket traffic.
     */
    public boolean isFinished() {
        return volleyRequest != null ? volleyRequest.hasHadResponseDelivered() : true;
    }

    /**
     * Reads the first type argument of the direct superclass: a class declared extends
     * NetRequest<Foo> gives Foo.class. A subclass of StringRequest gets null, because its direct
     * superclass carries no type arguments.
     */
    @SuppressWarnings("unchecked")
    public Class<T> getResponseType() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            return (Class<T>) ((ParameterizedType) genericSuperclass)
                    .getActualTypeArguments()[0];
        }
        return null;
    }

    /**
     * Requires prepareParams to have run. Multipart or explicitly set bytes win; otherwise the
     * query is rebuilt and encoded as UTF-8, giving null only if that encoding is missing.
     */
    public byte[] getBodyBytes() {
        if (requestParams.getBodyBytes() != null) {
            return requestParams.getBodyBytes();
        } else {
            byte[] bytes = null;
            try {
                bytes = requestParams.buildQuery().getBytes("utf-8");
            } catch (UnsupportedEncodingException e) {
                // ignore
            }
            return bytes;
        }
    }

    public String getUrl() {
        return requestParams.getUrl();
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    public long getRequestId() {
        return requestId;
    }

    public boolean isWsOnly() {
        return false;
    }

    public String getUrlWithQuery() {
        prepareParams();
        return getUrl();
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /**
     * Key passed to every RequestRouter call made by this class.
     */
    public int getMethod() {
        return 0;
    }

}
