/*
 * connect checks the URI, stores its arguments for reconnect, advances mGeneration under the lock
 * and starts a thread that opens the socket (TLS for wss, with host name verification), performs
 * the HTTP upgrade and then stays in readLoop for the life of the connection. Frames read there
 * are checked against the current generation and posted to the main-thread Handler, where the
 * ConnectionHandler sees them; control frames go through processAppMessage, which subclasses can
 * extend. Sending goes through a WebSocketWriter created per connection and guarded by the same
 * lock and mConnected. failed is the teardown path for every generation: it advances the
 * generation, closes the socket and posts onClose, and a later call for the same generation does
 * nothing.
 */
package com.baidu.kspush.autobahn;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.apache.http.message.BasicNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Websocket client (RFC 6455, ws:// and wss://). Connecting, reading and writing run on threads of
 * their own; the handler's callbacks and processAppMessage run on the main thread. Each connect
 * starts a new generation: what an older socket reports after that is dropped.
 */
public class WebSocketConnection implements WebSocket {

    /**
     * Frame opcodes of RFC 6455; readLoop switches on them and send hands them to the writer.
     */
    public static final int OPCODE_CONTINUATION = 0;
    public static final int OPCODE_TEXT = 1;
    public static final int OPCODE_BINARY = 2;
    public static final int OPCODE_CLOSE = 8;
    public static final int OPCODE_PING = 9;
    public static final int OPCODE_PONG = 10;

    /**
     * The fixed GUID from RFC 6455 that is appended to the client key to compute the expected
     * Sec-WebSocket-Accept.
     */
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Set together by the connection thread once the handshake succeeds; mWriter is not cleared at
     * teardown, so every send also checks mConnected.
     */
    protected WebSocketWriter mWriter;
    protected WebSocketReader mReader;

    /**
     * Main-looper handler: all ConnectionHandler callbacks and processAppMessage are posted
     * through it, as is the delayed socket close.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Socket of the current attempt, published before its blocking connect so a teardown can close
     * it even while the connect or handshake is still waiting.
     */
    private Socket mSocket;
    /**
     * Advanced by every connect and every effective teardown; each thread and posted Runnable
     * carries the value it started with and does nothing once the value has moved on.
     */
    private int mGeneration;
    /**
     * volatile so isConnected can read it without the lock from any thread.
     */
    private volatile boolean mConnected;

    private String mWsUri;
    private String[] mWsSubprotocols;
    private WebSocket.ConnectionHandler mWsHandler;
    private WebSocketOptions mOptions;
    private List<BasicNameValuePair> mWsHeaders;

    /** Extra handshake headers of every connect without headers of its own; null: none. */
    public List<BasicNameValuePair> generalHeader() {
        // Subclasses override this to add headers; it is read once per connect, and reconnect
        // passes the stored headers, so it is asked again only when those were null.
        return null;
    }

    public void connect(String wsUri, WebSocket.ConnectionHandler wsHandler) throws WebSocketException {
        // No subprotocols, default options and no explicit headers, so generalHeader supplies the
        // headers.
        connect(wsUri, null, wsHandler, new WebSocketOptions(), null);
    }

    public void connect(String wsUri, String[] wsSubprotocols, WebSocket.ConnectionHandler wsHandler,
                        WebSocketOptions options, List<BasicNameValuePair> headers) throws WebSocketException {
        // Only an open connection is refused; an attempt still in progress is replaced, because
        // the generation bump below makes its thread give up.
        if (isConnected()) {
            throw new WebSocketException("already connected");
        }
        final URI uri;
        try {
            uri = new URI(wsUri);
        } catch (Exception e) {
            throw new WebSocketException("invalid websocket URI " + wsUri, e);
        }
        // URI problems throw here on the caller's thread, while network errors later arrive only
        // through onClose(CLOSE_CANNOT_CONNECT).
        String scheme = uri.getScheme();
        if (!"ws".equals(scheme) && !"wss".equals(scheme)) {
            throw new WebSocketException("unsupported scheme for websockets URI " + wsUri);
        }
        if (uri.getHost() == null) {
            throw new WebSocketException("no host in websocket URI " + wsUri);
        }
        mWsUri = wsUri;
        mWsSubprotocols = wsSubprotocols;
        mWsHandler = wsHandler;
        mOptions = new WebSocketOptions(options);
        mWsHeaders = headers;
        // Explicit headers win, otherwise generalHeader; either way they are fixed on the calling
        // thread before the connection thread starts.
        final List<BasicNameValuePair> handshakeHeaders = headers != null ? headers : generalHeader();
        final int generation;
        // Closing the previous socket and advancing the generation happen together under the lock,
        // so a thread of an earlier attempt can no longer install its socket, reader or writer.
        synchronized (this) {
            closeSocket();
            generation = ++mGeneration;
        }
        // The blocking work runs on a new thread named after its generation, one per connect.
        new Thread("websocket-" + generation) {
            @Override
            public void run() {
                runConnection(generation, uri, handshakeHeaders);
            }
        }.start();
    }

    /** Connects again with the arguments of the last connect, unless connected. */
    public boolean reconnect() {
        // Also false before the first connect, when no URI is stored.
        if (isConnected() || mWsUri == null) {
            return false;
        }
        try {
            // connect throws only for a bad URI or an open connection, and both become false here.
            connect(mWsUri, mWsSubprotocols, mWsHandler, mOptions, mWsHeaders);
            return true;
        } catch (WebSocketException e) {
            return false;
        }
    }

    public boolean isConnected() {
        return mConnected;
    }

    /** Sends a close frame and closes the socket; the handler hears onClose(CLOSE_NORMAL). */
    public void disconnect() {
        final int generation;
        synchronized (this) {
            generation = mGeneration;
            // A close frame with a two-byte status is queued only on an open connection;
            // closeSocket delays the socket close by about 100 ms, giving the writer time to send
            // it.
            if (mWriter != null && mConnected) {
                mWriter.send(OPCODE_CLOSE, new byte[]{0x03, (byte) 0xE8});
            }
        }
        // Uses the current generation, so it also ends an attempt that has not opened yet, and the
        // connection thread's own later failure is then ignored.
        failed(generation, CLOSE_NORMAL, "disconnect");
    }

    public void sendTextMessage(String payload) {
        // The text is encoded as UTF-8 before framing.
        send(OPCODE_TEXT, payload.getBytes(UTF8));
    }

    /** A text frame holding the bytes as they are. */
    public void sendRawTextMessage(byte[] payload) {
        send(OPCODE_TEXT, payload);
    }

    /** A frame of the given opcode holding the bytes as they are. */
    public void sendRawTextMessage(int opcode, byte[] payload) {
        send(opcode, payload);
    }

    public void sendBinaryMessage(byte[] payload) {
        send(OPCODE_BINARY, payload);
    }

    public void sendPingMessage() {
        // A ping with an empty payload.
        send(OPCODE_PING, null);
    }

    public void sendPongMessage(WebSocketMessage.Ping ping) {
        // The pong echoes the ping's payload, as the protocol requires.
        send(OPCODE_PONG, ping == null ? null : ping.mPayload);
    }

    /**
     * Drops the message without error when no connection is open; the lock keeps it from racing
     * with setup or teardown of mWriter.
     */
    private synchronized void send(int opcode, byte[] payload) {
        if (mWriter != null && mConnected) {
            mWriter.send(opcode, payload);
        }
    }

    /** Messages the connection does not handle itself: pings and pongs. */
    protected void processAppMessage(Object message) {
        // Pings get a pong on the main thread; pongs and anything else are ignored, so an override
        // that skips super stops answering pings.
        if (message instanceof WebSocketMessage.Ping) {
            sendPongMessage((WebSocketMessage.Ping) message);
        }
    }

    /**
     * Always called with the lock held; it marks the connection closed and stops the writer at
     * once, but the socket close is posted 100 ms later on the main looper and then runs on a
     * thread of its own.
     */
    private synchronized void closeSocket() {
        mConnected = false;
        if (mWriter != null) {
            mWriter.quit();
        }
        if (mSocket != null) {
            // mSocket is cleared at once, so a new attempt can publish its own socket while this
            // one waits to close.
            final Socket socket = mSocket;
            mSocket = null;
            // Closed after the writer had a moment to send its close frame.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                socket.close();
                            } catch (IOException e) {
                                // already closed
                            }
                        }
                    }.start();
                }
            }, 100);
        }
    }

    /** Ends the connection of that generation (if still current) and tells the handler once. */
    void failed(final int generation, final int code, final String reason) {
        synchronized (this) {
            // Every source of failure, whether the connect thread, the reader or disconnect,
            // passes its own generation; only the first call for the current one tears down and
            // posts onClose.
            if (generation != mGeneration) {
                return;
            }
            // Advancing the generation makes every queued Runnable and thread of this connection
            // stop, so after onClose the handler gets no more messages from it.
            mGeneration++;
            closeSocket();
        }
        // The onClose Runnable has no generation check, so it is delivered even if a new connect
        // has started in the meantime.
        post(new Runnable() {
            @Override
            public void run() {
                if (mWsHandler != null) {
                    mWsHandler.onClose(code, reason);
                }
            }
        });
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    private void runConnection(final int generation, URI uri, List<BasicNameValuePair> headers) {
        Socket socket;
        WebSocketReader reader;
        try {
            boolean secure = "wss".equals(uri.getScheme());
            int port = uri.getPort() != -1 ? uri.getPort() : (secure ? 443 : 80);
            // Created unconnected so it can be published in mSocket before the blocking connect.
            socket = secure ? SSLSocketFactory.getDefault().createSocket() : new Socket();
            synchronized (this) {
                // If a newer connect or a disconnect came first, this attempt stops before
                // touching shared state.
                if (generation != mGeneration) {
                    return;
                }
                mSocket = socket;
            }
            socket.connect(new InetSocketAddress(uri.getHost(), port), mOptions.getSocketConnectTimeout());
            // The receive timeout also covers every later read in readLoop, where a timeout
            // becomes an IOException that ends the connection as CLOSE_CONNECTION_LOST.
            socket.setSoTimeout(mOptions.getSocketReceiveTimeout());
            socket.setTcpNoDelay(true);
            if (secure) {
                SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.startHandshake();
                // The TLS handshake alone does not check that the certificate names this host, so
                // the default HostnameVerifier is applied to the session.
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.getHost(), sslSocket.getSession())) {
                    throw new IOException("certificate does not match host " + uri.getHost());
                }
            }
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            // Runs before the reader exists; readLine takes the response one byte at a time from
            // the raw stream, so no frame bytes after the header are consumed.
            handshake(uri, port, headers, in, out);
            reader = new WebSocketReader(in, mOptions);
            synchronized (this) {
                // A second check after the slow handshake: a superseded attempt closes its socket
                // and returns without publishing its reader or writer.
                if (generation != mGeneration) {
                    socket.close();
                    return;
                }
                mReader = reader;
                mWriter = new WebSocketWriter(this, generation, out);
                // Reader, writer and mConnected are published together under the lock, so send
                // never sees a writer before the connection counts as open.
                mConnected = true;
            }
        } catch (IOException e) {
            // Any IOException up to here, including a refused upgrade or a host mismatch, reports
            // CLOSE_CANNOT_CONNECT.
            failed(generation, CLOSE_CANNOT_CONNECT, e.getMessage());
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, so a connection torn down before this Runnable
                // runs never reports onOpen, only onClose.
                if (generation == mGeneration && mWsHandler != null) {
                    mWsHandler.onOpen();
                }
            }
        });
        // The same thread now reads frames until the connection ends.
        readLoop(generation, reader);
    }

    private void handshake(URI uri, int port, List<BasicNameValuePair> headers, InputStream in,
                           OutputStream out) throws IOException {
        // Sixteen random bytes, base64 encoded, form the Sec-WebSocket-Key that the server must
        // answer.
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        String key = Base64.encodeToString(nonce, Base64.NO_WRAP);
        String path = uri.getRawPath() == null || uri.getRawPath().isEmpty() ? "/" : uri.getRawPath();
        if (uri.getRawQuery() != null) {
            path += "?" + uri.getRawQuery();
        }
        StringBuilder request = new StringBuilder();
        request.append("GET ").append(path).append(" HTTP/1.1\r\n");
        request.append("Host: ").append(uri.getHost());
        // The port appears in Host only when the URI names one.
        if (uri.getPort() != -1) {
            request.append(':').append(port);
        }
        request.append("\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n");
        request.append("Sec-WebSocket-Key: ").append(key).append("\r\n");
        request.append("Sec-WebSocket-Version: 13\r\n");
        if (mWsSubprotocols != null && mWsSubprotocols.length > 0) {
            request.append("Sec-WebSocket-Protocol: ");
            for (int i = 0; i < mWsSubprotocols.length; i++) {
                request.append(i == 0 ? "" : ", ").append(mWsSubprotocols[i]);
            }
            request.append("\r\n");
        }
        // Extra headers follow the standard ones, in list order.
        if (headers != null) {
            for (BasicNameValuePair header : headers) {
                request.append(header.getName()).append(": ").append(header.getValue()).append("\r\n");
            }
        }
        request.append("\r\n");
        out.write(request.toString().getBytes(UTF8));
        out.flush();

        String status = readLine(in);
        // Only a status line starting with HTTP/1.1 101 passes; any other status, or a stream that
        // ends, fails the connect.
        if (status == null || !status.startsWith("HTTP/1.1 101")) {
            throw new IOException("websocket upgrade refused: " + status);
        }
        String accept = null;
        String line;
        // Header lines are read up to the empty line that ends the response head; only
        // Sec-WebSocket-Accept is kept, matched without regard to case, and a repeated header
        // overwrites the earlier value.
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().toLowerCase(Locale.US).equals("sec-websocket-accept")) {
                accept = line.substring(colon + 1).trim();
            }
        }
        String expected;
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            // The expected value is base64(SHA-1(key + GUID)); a missing header leaves accept
            // null, so the comparison fails.
            expected = Base64.encodeToString(sha1.digest((key + GUID).getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IOException(e);
        }
        if (!expected.equals(accept)) {
            throw new IOException("wrong Sec-WebSocket-Accept");
        }
    }

    /**
     * Reads up to a newline and drops every carriage return, so "HTTP/1.1 101 X\r\n" gives
     * "HTTP/1.1 101 X"; it returns null only when the stream ends before any byte, so a last line
     * without a newline is still returned.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        if (c == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), UTF8);
    }

    private void readLoop(final int generation, WebSocketReader reader) {
        // fragments holds the payload of a message split over several frames and is null while
        // none is in progress; fragmentOpcode is the opcode of that message's first frame.
        ByteArrayOutputStream fragments = null;
        int fragmentOpcode = 0;
        try {
            while (true) {
                WebSocketReader.Frame frame = reader.readFrame();
                // Checked after every frame, so once the connection is torn down the thread stops
                // at the next frame without delivering it.
                synchronized (this) {
                    if (generation != mGeneration) {
                        return;
                    }
                }
                switch (frame.opcode) {
                    case OPCODE_CLOSE:
                        // The status is the first two payload bytes read big-endian, e.g. 0x0F
                        // 0xA0 gives 4000; with fewer than two bytes, 1005 is used.
                        int code = frame.payload.length >= 2
                                ? ((frame.payload[0] & 0xFF) << 8) | (frame.payload[1] & 0xFF) : 1005;
                        synchronized (this) {
                            if (mWriter != null && generation == mGeneration) {
                                // The same status bytes are echoed in a close frame before
                                // teardown; the handler sees the server's code only inside the
                                // reason text, since CLOSE_NORMAL is passed.
                                mWriter.send(OPCODE_CLOSE, frame.payload.length >= 2
                                        ? new byte[]{frame.payload[0], frame.payload[1]} : null);
                            }
                        }
                        failed(generation, CLOSE_NORMAL, "server closed: " + code);
                        return;
                    case OPCODE_PING:
                        // Control frames go to processAppMessage on the main thread; they may
                        // arrive between the fragments of a message without disturbing fragments.
                        appMessage(generation, new WebSocketMessage.Ping(frame.payload));
                        break;
                    case OPCODE_PONG:
                        appMessage(generation, new WebSocketMessage.Pong(frame.payload));
                        break;
                    case OPCODE_CONTINUATION:
                        // A continuation with no message in progress ends the connection as
                        // CLOSE_CONNECTION_LOST through the catch below.
                        if (fragments == null) {
                            throw new IOException("continuation without start");
                        }
                        fragments.write(frame.payload);
                        // The joined message takes the opcode of its first frame; e.g. TEXT "ab"
                        // without fin followed by CONTINUATION "c" with fin delivers the text
                        // "abc".
                        if (frame.fin) {
                            message(generation, fragmentOpcode, fragments.toByteArray());
                            fragments = null;
                        }
                        break;
                    default:
                        // Any other opcode, unknown ones included, is treated as a data message; a
                        // non-fin frame starts a new buffer, replacing any unfinished one.
                        if (frame.fin) {
                            message(generation, frame.opcode, frame.payload);
                        } else {
                            fragments = new ByteArrayOutputStream();
                            fragments.write(frame.payload);
                            fragmentOpcode = frame.opcode;
                        }
                        break;
                }
            }
        } catch (IOException e) {
            // Read errors, timeouts and invalid text from message all end here; failed ignores
            // them if the connection was already torn down, e.g. after disconnect closed the
            // socket.
            failed(generation, CLOSE_CONNECTION_LOST, e.getMessage());
        }
    }

    private void appMessage(final int generation, final Object message) {
        post(new Runnable() {
            @Override
            public void run() {
                // A ping or pong whose connection ended before this Runnable ran is dropped.
                if (generation == mGeneration) {
                    processAppMessage(message);
                }
            }
        });
    }

    private void message(final int generation, final int opcode, final byte[] payload) throws IOException {
        // UTF-8 is checked on the reading thread before posting, only for text when raw reception
        // is off and validation is on; invalid text ends the connection.
        if (opcode == OPCODE_TEXT && !mOptions.getReceiveTextMessagesRaw() && mOptions.getValidateIncomingUtf8()
                && !WebSocketReader.isValidUtf8(payload)) {
            throw new IOException("text message is no UTF-8");
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Messages from a connection that was torn down or replaced after this was posted
                // are dropped.
                if (generation != mGeneration || mWsHandler == null) {
                    return;
                }
                // Binary goes to onBinaryMessage and decoded text to onTextMessage; text with raw
                // reception on, and every other opcode, goes to onRawTextMessage as bytes.
                if (opcode == OPCODE_BINARY) {
                    mWsHandler.onBinaryMessage(payload);
                } else if (opcode == OPCODE_TEXT && !mOptions.getReceiveTextMessagesRaw()) {
                    mWsHandler.onTextMessage(new String(payload, UTF8));
                } else {
                    mWsHandler.onRawTextMessage(payload);
                }
            }
        });
    }
}
