/*
 * Serves one websocket client at a time on a loopback port. A daemon thread accepts a socket,
 * answers its upgrade request, and records the request in handshakes. It then reads the client's
 * frames into frames until the socket fails, after which it accepts the next client. Tests read
 * those two queues and call send, drop and close on the current client, which the accept thread
 * publishes through a volatile field. Frames are kept as opcode and payload alone.
 */
package com.baidu.kspush;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** A tiny websocket server on 127.0.0.1 for the push tests: one client at a time. */
class LocalWebSocketServer implements AutoCloseable {

    /**
     * opcode is the low four bits of a frame's first byte; payload is stored after unmasking.
     */
    static final class Frame {
        final int opcode;
        final byte[] payload;

        Frame(int opcode, byte[] payload) {
            this.opcode = opcode;
            this.payload = payload;
        }
    }

    private final ServerSocket server;
    private volatile Socket client;
    final BlockingQueue<Frame> frames = new LinkedBlockingQueue<>();
    final BlockingQueue<String> handshakes = new LinkedBlockingQueue<>();

    LocalWebSocketServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this::acceptLoop, "test-ws-server");
        // Daemon thread, so a blocked accept never keeps the test JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    String uri() {
        return "ws://127.0.0.1:" + server.getLocalPort() + "/lcs";
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                InputStream in = socket.getInputStream();
                String request = readHeaders(in);
                String key = null;
                for (String line : request.split("\r\n")) {
                    // Header names are matched without regard to case; the last matching line
                    // wins.
                    if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                        key = line.substring(line.indexOf(':') + 1).trim();
                    }
                }
                // The accept value is the Base64 SHA-1 of the client's key joined with the fixed
                // suffix the websocket handshake defines. The client checks it before treating the
                // connection as open.
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                        .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes("UTF-8")));
                OutputStream out = socket.getOutputStream();
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes("UTF-8"));
                out.flush();
                // client is set and the request queued only after the 101 reply has been flushed,
                // so a test that sees a handshake can send at once.
                client = socket;
                handshakes.add(request);
                // Blocks here for the life of the connection. When the client goes, the read
                // throws, the catch ends this pass, and the loop accepts again.
                readFrames(socket);
            } catch (Exception e) {
                // client gone or server closed
            }
        }
    }

    /**
     * Reads one byte at a time so that no bytes past the blank line, such as a first frame, are
     * taken from the stream.
     */
    private static String readHeaders(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            buffer.write(c);
            String text = buffer.toString("UTF-8");
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
        // A client that closes before finishing its headers ends up in the accept loop's catch.
        throw new IOException("closed during handshake");
    }

    private void readFrames(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            int b0 = in.readUnsignedByte();
            int b1 = in.readUnsignedByte();
            // In the low seven bits, 0 to 125 is the length itself, 126 means a 16-bit length
            // follows, and 127 means a 64-bit one. For example, b1 of 0x85 is a masked frame of 5
            // bytes.
            long length = b1 & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            // The high bit of the second byte says whether a four-byte mask follows.
            if ((b1 & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            // The low four bits of b0 give the opcode; the other bits are not kept.
            frames.add(new Frame(b0 & 0x0F, payload));
        }
    }

    /** Sends one unmasked frame to the client. */
    void send(int opcode, byte[] payload) throws IOException {
        OutputStream out = client.getOutputStream();
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // 0x80 sets the final-fragment bit, so every send is one whole message.
        frame.write(0x80 | opcode);
        if (payload.length <= 125) {
            frame.write(payload.length);
        } else {
            // Lengths above 125 use the 126 marker and two big-endian bytes. A length of 300 is
            // written as 126, 0x01, 0x2C, since write keeps only the low eight bits of its
            // argument.
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        }
        frame.write(payload);
        out.write(frame.toByteArray());
        out.flush();
    }

    /** Cuts the connection without a close frame. */
    void drop() throws IOException {
        // Closing the socket makes readFrames throw, so the accept loop goes back to waiting for
        // the next client.
        client.close();
    }

    /**
     * Polls in 50 ms slices until the deadline. Frames of any other opcode met along the way are
     * removed from the queue and lost, and null is returned on timeout.
     */
    Frame nextFrame(int opcode, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Frame frame = frames.poll(50, TimeUnit.MILLISECONDS);
            if (frame != null && frame.opcode == opcode) {
                return frame;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        // Closing the listening socket ends the accept loop; closing the client ends its frame
        // reading.
        server.close();
        if (client != null) {
            client.close();
        }
    }
}
