package com.baidu.net;

import com.baidu.asyncTask.ResultCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The websocket side of the network layer: the parameters of the websocket session (put, e.g.
 * "ws_params"), the session id, and the connection that carries encoded WsMessages. Until the push
 * connection sets a Connection and a session id, nothing is connected and every request goes over
 * http.
 */
public final class NetParams {

    /** The websocket that carries the encoded messages. */
    public interface Connection {
        /** Whether the socket is open now. */
        boolean isConnected();

        /** Starts connecting if needed; true when the socket is open. */
        boolean connect();

        /** Writes one encoded message; false when it could not be sent. */
        boolean write(byte[] data);
    }

    private static final NetParams INSTANCE = new NetParams();

    private final Map<String, String> params = new ConcurrentHashMap<>();
    private volatile Connection connection;
    private volatile long sessionId;

    public static NetParams getInstance() {
        return INSTANCE;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        Connection c = connection;
        return c != null && c.isConnected();
    }

    public boolean ensureConnected() {
        Connection c = connection;
        return c != null && (c.isConnected() || c.connect());
    }

    /**
     * Registers the message with WsSendManager (which times it out), encodes it off the UI thread
     * and writes it; a message that cannot be encoded or written fails at once.
     */
    public void send(final WsMessage message) {
        WsSendManager.send(message);
        new ByteArrayTask(message, new ResultCallback<byte[]>() {
            @Override
            public void onResult(byte[] data) {
                Connection c = connection;
                if (data == null || c == null || !c.write(data)) {
                    WsSendManager.onSendFail(message.requestId);
                }
            }
        }).execute();
    }
}
