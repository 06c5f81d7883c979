/*
 * Declares what a caller can do on one connection and the ConnectionHandler that receives its
 * events; the CLOSE_ constants are the small local codes passed to onClose, not the close status
 * codes sent on the wire.
 */
package com.baidu.kspush.autobahn;

/**
 * A websocket connection (RFC 6455) and the callbacks of its owner.
 */
public interface WebSocket {

    /** The connection was closed on request (disconnect) or by the server's close frame. */
    int CLOSE_NORMAL = 1;
    /** The server could not be reached or refused the upgrade. */
    int CLOSE_CANNOT_CONNECT = 2;
    /** An open connection broke. */
    int CLOSE_CONNECTION_LOST = 3;
    /** The server sent something that is no websocket. */
    int CLOSE_PROTOCOL_ERROR = 4;

    interface ConnectionHandler {
        void onOpen();

        /**
         * In WebSocketConnection, code is one of the CLOSE_ constants and reason is free text,
         * such as an exception message or the server's status code.
         */
        void onClose(int code, String reason);

        void onTextMessage(String payload);

        /**
         * Receives undecoded bytes; in WebSocketConnection this happens for text when raw text
         * reception is on and for any opcode other than text or binary.
         */
        void onRawTextMessage(byte[] payload);

        void onBinaryMessage(byte[] payload);
    }

    void disconnect();

    /**
     * In WebSocketConnection, true means a new attempt was started; whether it succeeded is
     * reported later through onOpen or onClose.
     */
    boolean reconnect();

    boolean isConnected();

    void sendTextMessage(String payload);

    void sendRawTextMessage(byte[] payload);

    void sendBinaryMessage(byte[] payload);
}
