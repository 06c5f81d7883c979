package com.baidu.net;

import android.os.Looper;
import android.text.TextUtils;

import com.baidu.asyncTask.TaskIdGenerator;
import com.baidu.asyncTask.TaskRunner;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.LogUtils2;
import com.baidu.common.volley.AuthFailureError;
import com.baidu.common.volley.ParseError;
import com.baidu.common.volley.Request;
import com.baidu.common.volley.VolleyError;
import com.baidu.common.volley.a_2;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.Callable;

public abstract class NetRequest<T> {

    private com.baidu.common.volley.k retryPolicy;

    protected NetResult.Callback<T> callback;

    private Object tag;

    private String queryString;

    private ResponseListener<T> responseListener = new ResponseListener<T>() {

        @Override
        public void a(VolleyError response) {
            if (fallbackToHttp) {
                String url = getUrl();
                url = url.replace("https://", "http://");
                executeRequest(getUrlMode(), url, queryString);
            } else {
                dispatcher.removeEntry(requestId);
                NetResult<T> data = NetResult.failure(response);
                deliverResult(data);
            }
        }

        @Override
        public void a(T response) {
            dispatcher.removeEntry(requestId);
            deliverResult(NetResult.success(response));
        }
    };

    private WsListener<T> wsListener = new WsListener<T>() {
        @Override
        public void onSuccess(T response) {
            dispatcher.removeEntry(requestId);
            if (response != null) {
                deliverResult(NetResult.success(response));
            } else {
                NetResult<T> data = NetResult.failure(new ParseError());
                deliverResult(data);
            }
        }

        @Override
        public void onError(long id) {
            LogUtils2.logDebug("guizi[" + requestId + "]", "ws-error-go-http");
            RequestQueue.QueueEntry entry = dispatcher.getEntry(id);
            dispatcher.removeEntry(id);
            if (isWsOnly()) {
                NetResult<T> data = NetResult.failure(new ParseError());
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

    private boolean sent = false;

    private int retryCount = 0;

    private RequestParams requestParams;

    private RequestHeaders headers;

    private RequestQueue dispatcher;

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

    protected abstract T parseVolleyResponse(com.baidu.common.volley.g response);

    public T parseResponse(ETagNetworkResponse response) {
        return null;
    }

    protected abstract String getBaseUrl();

    public void send() {
        sendWithCallback((NetResult.Callback<T>) null);
    }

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
            }, TaskRunner.UI_THREAD);
        } else {
            doSend(callback);
        }
    }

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
        RequestQueue.QueueEntry entry = dispatcher.getEntry(requestId);
        prepareParams();
        requestInfo = new RequestInfo();
        RequestRouter.dispatchOpTo(getMethod(), requestInfo);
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

    public void executeRequest(int mode, String url, String queryString) {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("https://")) {
                fallbackToHttp = true;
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
            public Map<String, String> i() throws AuthFailureError {
                return headers.getHeaders();
            }

            @Override
            public byte[] q() {
                if (requestParams.getBodyBytes() != null) {
                    return requestParams.getBodyBytes();
                }
                return super.q();
            }

            @Override
            protected com.baidu.common.volley.i<T> a(com.baidu.common.volley.g response) {
                com.baidu.common.volley.i<T> result;
                try {
                    result = com.baidu.common.volley.i.a(
                            parseVolleyResponse(response),
                            com.baidu.common.volley.toolbox.d.a(response));
                } catch (Exception e) {
                    result = com.baidu.common.volley.i.a(new ParseError(e));
                }
                return result;
            }

            @Override
            public String p() {
                if (requestParams.getBodyString() != null) {
                    return requestParams.getBodyString();
                }
                return super.p();
            }
        };
        if (retryPolicy != null) {
            volleyRequest.a(retryPolicy);
        } else {
            volleyRequest.a(RetryPolicyFactory
                    .create(RetryPolicyFactory.RETRY_POLICY.NORMAL));
        }
        if (tag != null) {
            volleyRequest.a(tag);
        }
        VolleyManager.add(volleyRequest);
    }

    public void sendViaWs() {
        RequestHeaders headers = new RequestHeaders();
        RequestRouter.routeCodecCall(getMethod(), headers, this);
        WsRequest request = new WsRequest();
        request.meta = headers.getBody();
        request.body = getBodyBytes();
        request.requestId = requestId;
        PendingRequest pr = request.createPending();
        pr.request = this;
        pr.listener = wsListener;
        if (VolleyManager.getDiskCache() != null) {
            com.baidu.common.volley.toolbox.c cache = VolleyManager.getDiskCache();
            if (cache.b()) {
                a_2.a response = cache
                        .a(getUrl());
                if (response != null) {
                    pr.response = response;
                }
            } else {
                cache.a();
            }
        }
        NetParams params = NetParams.getInstance();
        if (params.ensureConnected()) {
            params.send(request);
        } else {
            pr.listener.onError(request.requestId);
        }
    }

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
            }, TaskRunner.UI_THREAD);
        }
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void retry() {
        resetParams();
        retryCount++;
        RequestQueue.getInstance().enqueue(this);
    }

    public void cancel() {
        callback = null;
        if (volleyRequest != null) {
            volleyRequest.g();
            volleyRequest = null;
        }
    }

    public boolean isFinished() {
        return volleyRequest != null ? volleyRequest.h() : true;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getResponseType() {
        Type genericSuperclass = getClass().getGenericSuperclass();
        if (genericSuperclass instanceof ParameterizedType) {
            return (Class<T>) ((ParameterizedType) genericSuperclass)
                    .getActualTypeArguments()[0];
        }
        return null;
    }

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

    public int getMethod() {
        return 0;
    }

}
