/*
 * Volley request that sends a fixed UTF-8 form body and forwards parsed responses to one listener.
 * The constructor encodes the query string once. getPostBody and getPostBodyContentType delegate
 * to getBody and getBodyContentType, so a subclass that overrides only those two changes both body
 * paths. Subclasses supply parseNetworkResponse.
 */
package com.baidu.net;

import com.android.volley.Request;

import java.io.UnsupportedEncodingException;

/**
 * A postable request.
 */
public abstract class FormRequest<T> extends Request<T> {
    private final com.android.volley.Response.Listener<T> listener;
    private byte[] bodyBytes;

    public FormRequest(int method, String url, String queryString,
                       com.android.volley.Response.Listener<T> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        try {
            // If UTF-8 is unsupported, only a log line is written and bodyBytes stays null, so
            // getBody returns null.
            bodyBytes = queryString.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            com.android.volley.VolleyLog.wtf(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    queryString, "utf-8");
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return bodyBytes;
    }

    @Override
    protected abstract com.android.volley.Response<T> parseNetworkResponse(com.android.volley.NetworkResponse response);

}
