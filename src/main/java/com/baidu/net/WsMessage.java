package com.baidu.net;

/**
 * One request (or its answer) on the websocket: the codec's meta data, the body and the id that
 * pairs an answer with its request. statusCode and etag are those of an answer.
 */
public class WsMessage {

    public long requestId;
    public Object meta;
    public byte[] body;
    public int statusCode;
    public String etag;

    private PendingRequest pendingRequest;

    /** The pending state of this request, made on the first call. */
    public PendingRequest createPending() {
        if (pendingRequest == null) {
            pendingRequest = new PendingRequest();
        }
        return pendingRequest;
    }

    public PendingRequest getPendingRequest() {
        return pendingRequest;
    }
}
