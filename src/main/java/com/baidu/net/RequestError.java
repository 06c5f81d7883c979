/*
 * Exception that carries a numeric error code beside its message. Codes can be registered with a
 * description, and the code-only constructor then uses that text as its message.
 */
package com.baidu.net;

import android.util.SparseArray;

import com.baidu.common.helper.AppEnvironment;

/**
 * 请求错误
 */
public class RequestError extends Exception {

    /**
     * Shared by all instances. A code that was never registered makes getMessage(int) and the
     * code-only constructor yield null.
     */
    private static final SparseArray<String> mErrorMapping = new SparseArray<>();
    private final int mErrorNo;

    public static void registerError(int code, String desc) {
        mErrorMapping.append(code, desc);
    }

    public static String getMessage(int code) {
        return mErrorMapping.get(code);
    }


    public RequestError() {

        // Integer.MIN_VALUE marks an error created without a code.
        mErrorNo = Integer.MIN_VALUE;
    }

    public RequestError(int code) {
        super(mErrorMapping.get(code));
        mErrorNo = code;
    }

    public RequestError(int code, String msg) {
        super(msg);
        mErrorNo = code;
    }

    public RequestError(int code, String msg, Throwable e) {

        super(msg, e);
        mErrorNo = code;
    }


    public RequestError(String msg) {
        super(msg);
        mErrorNo = Integer.MIN_VALUE;
    }

    public RequestError(String msg, Throwable e) {

        super(msg, e);
        mErrorNo = Integer.MIN_VALUE;
    }


    public RequestError(Throwable e) {

        super(e);
        mErrorNo = Integer.MIN_VALUE;
    }


    public int getErrorNo() {

        return mErrorNo;
    }


    @Override
    public String toString() {
        // Debuggable builds show the code and the full exception description. Other builds return
        // only the message, which may be null.
        if (AppEnvironment.isDebuggable()) {
            return String.format("错误码[%d],详细信息[%s]", mErrorNo, super.toString());
        } else {
            return getMessage();
        }
    }
}
