/*
 * Prepares the requests routed through it, from sending to result. Before sending, interceptStream
 * fills a fixed set of identity and session params, plus a signature for deferred requests.
 * interceptCall then copies those params into cookies and adds the Referer and proxy headers. When
 * the response arrives, interceptRequest turns the server's error number into a success or failure
 * result. isReady holds requests back until an anti-spam token exists and starts getting one when
 * it is missing; a signature error clears the token and retries the request once.
 */
package com.baidu.iknow.core.net;

import android.app.Application;
import android.util.Base64;
import android.util.Log;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.klog.SessionManager;
import com.android.volley.ParseError;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.FileResponseRequest;
import com.baidu.net.NetRequest;
import com.baidu.net.NetResult;
import com.baidu.net.RequestError;
import com.baidu.net.RequestHeaders;
import com.baidu.net.RequestInfo;
import com.baidu.net.RequestInterceptor;
import com.baidu.net.RequestParams;
import com.baidu.net.RequestRouter;
import com.baidu.net.StringRequest;
import com.baidu.net.VolleyManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 处理请求前的请求头增加，结果处理等操作
 */
public class AppRequestInterceptor implements RequestInterceptor {

    /**
     * Per-thread referer read by interceptCall on the thread that builds the headers; while it is
     * null, no Referer header is sent.
     */
    public static final ThreadLocal<String> refererHolder = new ThreadLocal<>();

    /**
     * The order is part of the contract: interceptStream writes each value by index 0 to 8, and
     * interceptCall turns a param into a cookie only if its name is in this list, so reordering or
     * inserting entries shifts which value goes under which name.
     */
    public static final ArrayList<String> headerNames = new ArrayList<>();

    static {
        headerNames.add("sessionId");
        headerNames.add("TERMINAL");
        headerNames.add("APP_VERSION");
        headerNames.add("CHANNEL");
        headerNames.add("APP_TIME");
        headerNames.add("REQUEST_ID");
        headerNames.add("TOKEN");
        headerNames.add("BDUSS");
        headerNames.add("VSIGN");
    }

    /**
     * Must run before any request is sent: it sets up Volley with the application and registers
     * this interceptor with the router at position 0.
     */
    public static void init(Application application) {
        VolleyManager.init(application);
        RequestRouter.register(0, new AppRequestInterceptor());
    }

    public static String generateRequestId() {
        return System.currentTimeMillis() + String.format("", new Random().nextInt(1000));
    }

    @Override
    public boolean isReady() {
        if (AntiSpamManager.isTokenSet()) {
            return true;
        }
        if (!AntiSpamManager.isInitializing()) {
            AntiSpamManager.clearToken();
            AntiSpamManager.tryInit();
        }
        return false;
    }

    @Override
    public void interceptStream(RequestParams params, NetRequest request) {
        // One id per request, used both inside the VSIGN and as the REQUEST_ID param.
        String requestId = generateRequestId();
        // The signature is computed before the identity params below are added, so it covers only
        // the params the request itself supplied.
        if (request.isDeferred()) {
            params.putParam(headerNames.get(8), genVSign(params.getParams(), requestId));
        }
        params.putParam(headerNames.get(0), SessionManager.getInstance().getSessionId());
        params.putParam(headerNames.get(1), "android_" + AppConfig.getCuid());
        params.putParam(headerNames.get(2), "android_" + AppEnvironment.getVersionName());
        params.putParam(headerNames.get(3), AppConfig.getChannel());
        params.putParam(headerNames.get(4), "" + System.currentTimeMillis());
        params.putParam(headerNames.get(5), requestId);
        params.putParam(headerNames.get(6), "");
        params.putParam(headerNames.get(7), AccountManager.getInstance().getBduss());
    }

    /**
     * Keys are copied into a TreeMap so the result does not depend on hash-map iteration order,
     * then joined as key=value with no separators: {b=2, a=1} gives "a=1b=2". That string is
     * Base64-encoded from UTF-8 without line breaks, prefixed with the request id and signed by
     * AntiSpamManager. Null or empty params give an empty parameter string.
     */
    private static String genVSign(ConcurrentHashMap<String, String> params, String requestId) {
        StringBuilder paramBuilder = new StringBuilder();
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        if (params != null && !params.isEmpty()) {
            treeMap.putAll(params);
        }
        for (String key : treeMap.keySet()) {
            paramBuilder.append(key).append("=").append(treeMap.get(key));
        }
        Log.d("ConsultRequestHandler", "genVSign:New: " + paramBuilder.toString());
        return AntiSpamManager.getSign(requestId + "" + Base64.encodeToString(paramBuilder.toString()
                .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP));
    }

    @Override
    public void interceptCall(RequestHeaders headers, NetRequest request) {
        // Only params named in headerNames are copied into cookies; the params themselves are left
        // in place.
        ConcurrentHashMap<String, String> params = request.getRequestParams().getParams();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (headerNames.contains(entry.getKey())) {
                headers.putCookie(entry.getKey(), entry.getValue());
            }
        }

        String referer = refererHolder.get();
        if (referer != null) {
            String urlReferer;
            try {
                // UTF-8 is a charset every Java platform must support, so the "/error" fallback
                // below is effectively unreachable.
                urlReferer = URLEncoder.encode(referer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                urlReferer = "/error";
            }
            headers.putHeader("Referer", urlReferer);
        }

        headers.putHeader("X-Wap-Proxy-Cookie", "none");
    }

    @Override
    public void handleEvent(RequestInfo info) {
        info.setUrl(AppConfig.getLcsHost());
        info.setContentType(AppConfig.getHost());
        info.setWsUrl("data");
    }

    @Override
    public <T> NetResult<T> interceptRequest(NetResult<T> sourceResult, NetRequest<T> request) {
        NetResult<T> result;
        if (sourceResult == null
                || sourceResult.data == null
                || !sourceResult.isSuccess()) {
            result = NetResult.failure(new RequestError(ErrorCode.NET_EXCEPTION.getErrorNo(),
                    ErrorCode.NET_EXCEPTION.getErrorInfo(), new ParseError()));
            return result;
        }
        try {
            if (request instanceof FileResponseRequest
                    || request instanceof StringRequest) {
                result = NetResult.success(sourceResult.data);
            } else {
                BaseModel baseModel = (BaseModel) sourceResult.data;
                int errNo = baseModel.errNo;
                String errStr = baseModel.errStr;
                if (errNo == 0) {
                    result = NetResult.success(sourceResult.data);
                } else {
                    ErrorCode errorCode;
                    // Only this error takes the server's errStr as its info; all other numbers are
                    // looked up through ErrorCode.valueOf.
                    if (errNo == ErrorCode.SERVER_CONTROL_ERROR.getErrorNo()) {
                        errorCode = ErrorCode.SERVER_CONTROL_ERROR;
                        errorCode.setInfo(errStr);
                    } else {
                        errorCode = ErrorCode.valueOf(errNo);
                    }
                    if (errorCode == ErrorCode.USER_NOT_LOGIN) {
                        // The failure is still returned to the caller; the request URL is only
                        // handed to AccountManager as well.
                        AccountManager.getInstance().addListener(request.getUrl());
                    } else if (errorCode == ErrorCode.ANTISPAM_SIGNERR) {
                        // Clearing the token makes the next isReady call start a fresh init. On
                        // the first attempt the request is retried and EMPTY is returned, so the
                        // caller does not see this error. A second signature error falls through
                        // to a normal failure.
                        AntiSpamManager.clearToken();
                        if (request.getRetryCount() == 0) {
                            request.retry();
                            return (NetResult) NetResult.EMPTY;
                        }
                    }
                    // The failure carries the server's raw errNo and errStr, not the mapped
                    // ErrorCode.
                    result = NetResult.failure(new RequestError(errNo, errStr));
                }
            }
        } catch (Exception e) {
            result = NetResult.failure(new RequestError(ErrorCode.NET_EXCEPTION.getErrorNo(),
                    ErrorCode.NET_EXCEPTION.getErrorInfo(), e));
        }
        return result;
    }

}
