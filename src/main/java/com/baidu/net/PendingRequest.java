/*
 * Holds one in-flight request with its listener, its timeout task and any cached entry to reuse.
 */
package com.baidu.net;

import com.android.volley.Cache;

public class PendingRequest {

    public NetRequest request;
    public WsListener listener;
    public Runnable timeoutTask;

    public Cache.Entry response;

}
