/*
 * One type for Volley's success and error listeners, so one object fills both roles.
 */
package com.baidu.net;

public interface ResponseListener<T> extends com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener<T> {
}
