/*
 * Hooks for wrapping requests, encoding and decoding messages to bytes, and reacting to calls and
 * events.
 */
package com.baidu.net;

/**
 *
 *  请求数据编解码接口
 */
public interface RequestCodec {

    Flag wrapRequest(Flag params);

    // 收发的数据编码/解码

    byte[] encode(WsMessage message);

    WsMessage decode(byte[] wsMessage);

    void onCall(RequestHeaders headers,NetRequest request);

    void onEvent(RequestHeaders requestInfo);

}
