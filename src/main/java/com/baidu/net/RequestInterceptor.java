/*
 * Per-channel hooks that shape outgoing calls and streams, receive request events, report whether
 * sending may start, and may replace a request's result.
 */
package com.baidu.net;

/**
 *
 *  负责拦截请求
 */
public interface RequestInterceptor {

    void interceptCall(RequestHeaders headers,NetRequest request);

    // 请求事件
    void handleEvent(RequestInfo info);

    // 是否可以发送请求
    boolean isReady();

    // request流程拦截
    <T> NetResult<T> interceptRequest(NetResult<T> result, NetRequest<T> request);

    void interceptStream(RequestParams params,NetRequest request);
}
