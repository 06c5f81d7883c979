package com.baidu.kspush.autobahn;

/**
 * Settings of a websocket connection.
 */
public class WebSocketOptions {

    private boolean mValidateIncomingUtf8 = true;
    private boolean mReceiveTextMessagesRaw = false;
    private int mMaxFramePayloadSize = 4 * 1024 * 1024;
    private int mSocketConnectTimeout = 6000;
    private int mSocketReceiveTimeout = 0;

    public WebSocketOptions() {
    }

    public WebSocketOptions(WebSocketOptions other) {
        mValidateIncomingUtf8 = other.mValidateIncomingUtf8;
        mReceiveTextMessagesRaw = other.mReceiveTextMessagesRaw;
        mMaxFramePayloadSize = other.mMaxFramePayloadSize;
        mSocketConnectTimeout = other.mSocketConnectTimeout;
        mSocketReceiveTimeout = other.mSocketReceiveTimeout;
    }

    /** When true, a text frame that is no valid UTF-8 closes the connection. */
    public void setValidateIncomingUtf8(boolean validate) {
        mValidateIncomingUtf8 = validate;
    }

    public boolean getValidateIncomingUtf8() {
        return mValidateIncomingUtf8;
    }

    /** When true, text frames reach onRawTextMessage as bytes, not onTextMessage. */
    public void setReceiveTextMessagesRaw(boolean raw) {
        mReceiveTextMessagesRaw = raw;
    }

    public boolean getReceiveTextMessagesRaw() {
        return mReceiveTextMessagesRaw;
    }

    public void setMaxFramePayloadSize(int size) {
        mMaxFramePayloadSize = size;
    }

    public int getMaxFramePayloadSize() {
        return mMaxFramePayloadSize;
    }

    public void setSocketConnectTimeout(int millis) {
        mSocketConnectTimeout = millis;
    }

    public int getSocketConnectTimeout() {
        return mSocketConnectTimeout;
    }

    public void setSocketReceiveTimeout(int millis) {
        mSocketReceiveTimeout = millis;
    }

    public int getSocketReceiveTimeout() {
        return mSocketReceiveTimeout;
    }
}
