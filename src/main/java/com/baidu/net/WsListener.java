/*
 * Receives WebSocket outcomes; onError gets the failed request's id for the queue lookup.
 */
package com.baidu.net;

public interface WsListener<T> {
    void onSuccess(T result);

    void onError(long requestId);
}
