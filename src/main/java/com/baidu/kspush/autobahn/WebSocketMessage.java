package com.baidu.kspush.autobahn;

/**
 * Control messages that the connection hands to WebSocketConnection.processAppMessage.
 */
public class WebSocketMessage {

    public static class Ping {
        public final byte[] mPayload;

        public Ping(byte[] payload) {
            mPayload = payload;
        }
    }

    public static class Pong {
        public final byte[] mPayload;

        public Pong(byte[] payload) {
            mPayload = payload;
        }
    }
}
