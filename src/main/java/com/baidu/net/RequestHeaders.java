/*
 * Collects headers, cookies and extra headers for one request and is passed to RequestRouter by
 * NetRequest. getHeaders merges the cookies into a Cookie header for Volley. toOkHttpHeaders
 * exposes only the extra headers, and getBody supplies the meta object sent with WebSocket
 * messages.
 */
package com.baidu.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestHeaders extends ParamEncoder {

    protected final ConcurrentHashMap<String, String> cookies;
    protected final ConcurrentHashMap<String, String> headers;
    protected final ConcurrentHashMap<String, String> extraHeaders;
    protected Object body;

    public RequestHeaders() {
        cookies = new ConcurrentHashMap<String, String>();
        headers = new ConcurrentHashMap<String, String>();
        extraHeaders = new ConcurrentHashMap<String, String>();
    }

    private boolean encodeCookies = true;

    /**
     * Null names or values are dropped, as in putHeader and putExtraHeader, since
     * ConcurrentHashMap cannot hold nulls.
     */
    public void putCookie(String name, String value) {
        if (name != null && value != null) {
            cookies.put(name, value);
        }
    }

    public String toCookieString() {
        return encodeParams(cookies, ";", encodeCookies);
    }

    public void putHeader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    /**
     * Each call rewrites the Cookie entry from the current cookies, e.g. a=1 and b="x y" join to
     * a=1;b=x+y in map order. Callers receive the live map itself.
     */
    public Map<String, String> getHeaders() {
        if (cookies != null && cookies.size() > 0) {
            headers.put("Cookie", toCookieString());
        }
        return headers;
    }

    public void putExtraHeader(String name, String value) {
        if (name != null && value != null) {
            extraHeaders.put(name, value);
        }
    }

    public com.squareup.okhttp.Headers toOkHttpHeaders() {
        com.squareup.okhttp.Headers.Builder headers = new com.squareup.okhttp.Headers.Builder();
        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            headers.add(header.getKey(), header.getValue());
        }
        return headers.build();
    }

    public Object getBody() {
        return body;
    }

}
