package com.baidu.kspush.autobahn;

import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes masked client frames on a thread of its own, so that callers on the main thread never
 * block on the network.
 */
public class WebSocketWriter {

    private static final SecureRandom sRandom = new SecureRandom();

    private final OutputStream mOut;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final WebSocketConnection mConnection;
    private final int mGeneration;
    private volatile long mOutputTraffic;

    WebSocketWriter(WebSocketConnection connection, int generation, OutputStream out) {
        mConnection = connection;
        mGeneration = generation;
        mOut = out;
    }

    public long getOutputTraffic() {
        return mOutputTraffic;
    }

    void send(final int opcode, final byte[] payload) {
        if (mExecutor.isShutdown()) {
            return;
        }
        try {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        write(opcode, payload == null ? new byte[0] : payload);
                    } catch (IOException e) {
                        mConnection.failed(mGeneration, WebSocket.CLOSE_CONNECTION_LOST, e.getMessage());
                    }
                }
            });
        } catch (java.util.concurrent.RejectedExecutionException e) {
            // closed meanwhile
        }
    }

    /** Sends what is queued, then stops. */
    void quit() {
        mExecutor.shutdown();
    }

    private void write(int opcode, byte[] payload) throws IOException {
        int length = payload.length;
        int headerLength = 2 + 4 + (length <= 125 ? 0 : (length <= 0xFFFF ? 2 : 8));
        byte[] frame = new byte[headerLength + length];
        frame[0] = (byte) (0x80 | (opcode & 0x0F));
        int pos;
        if (length <= 125) {
            frame[1] = (byte) (0x80 | length);
            pos = 2;
        } else if (length <= 0xFFFF) {
            frame[1] = (byte) (0x80 | 126);
            frame[2] = (byte) (length >> 8);
            frame[3] = (byte) length;
            pos = 4;
        } else {
            frame[1] = (byte) (0x80 | 127);
            for (int i = 0; i < 8; i++) {
                frame[2 + i] = (byte) (((long) length) >> (8 * (7 - i)));
            }
            pos = 10;
        }
        byte[] mask = new byte[4];
        sRandom.nextBytes(mask);
        System.arraycopy(mask, 0, frame, pos, 4);
        pos += 4;
        for (int i = 0; i < length; i++) {
            frame[pos + i] = (byte) (payload[i] ^ mask[i % 4]);
        }
        synchronized (mOut) {
            mOut.write(frame);
            mOut.flush();
        }
        mOutputTraffic += frame.length;
    }
}
