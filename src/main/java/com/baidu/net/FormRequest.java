package com.baidu.net;

import com.baidu.common.volley.Request;

import java.io.UnsupportedEncodingException;

/**
 * A postable request.
 */
public abstract class FormRequest<T> extends Request<T> {
    private final com.baidu.common.volley.i.b<T> listener;
    private byte[] bodyBytes;

    public FormRequest(int method, String url, String queryString,
                       com.baidu.common.volley.i.b<T> listener, com.baidu.common.volley.i.a errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        try {
            bodyBytes = queryString.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            com.baidu.common.volley.l.d(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    queryString, "utf-8");
        }
    }

    @Override
    protected void b(T response) {
        listener.a(response);
    }

    @Override
    public String l() {
        return p();
    }

    @Override
    public byte[] m() {
        return q();
    }

    @Override
    public String p() {
        return "application/x-www-form-urlencoded;charset=utf-8";
    }

    @Override
    public byte[] q() {
        return bodyBytes;
    }

    @Override
    protected abstract com.baidu.common.volley.i<T> a(com.baidu.common.volley.g response);

}
