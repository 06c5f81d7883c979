// Stand-in for the push long-connection server (lcs, AppConfig.getLcsHost()): a minimal
// websocket endpoint written on plain sockets. It answers the handshake, pings with pongs, reads
// the client's protobuf frames (OfflineMsg{7 appkey, 8 bduss} asks for the user's pending
// messages, ComRespMsg{5 appkey, 6 pushid} acknowledges one) and sends pending push messages as
// gzip'd ComPushMsg{4 repeated ComPushMsgItem{1 appkey, 2 pushid, 3 data}} in text frames.
package com.baidu.consult.backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class LcsServer {

    static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    class Conn {
        final Socket socket;
        final OutputStream out;
        volatile String uid;
        volatile long lastSent;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        synchronized void send(int opcode, byte[] payload) throws IOException {
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(0x80 | opcode);
            if (payload.length < 126) {
                frame.write(payload.length);
            } else if (payload.length < 65536) {
                frame.write(126);
                frame.write(payload.length >> 8);
                frame.write(payload.length & 0xff);
            } else {
                frame.write(127);
                for (int i = 7; i >= 0; i--) {
                    frame.write((int) (((long) payload.length >> (8 * i)) & 0xff));
                }
            }
            frame.write(payload);
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private final Store store;
    private final int port;
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket server;
    private Thread acceptor;

    public LcsServer(Store store, int port) {
        this.store = store;
        this.port = port;
    }

    public void start() throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        try {
            server.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        } catch (IOException e) {
            server.close();
            throw e;
        }
        acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> serve(socket), "lcs-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "lcs-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException ignored) {
        }
        for (Conn c : conns) {
            try {
                c.socket.close();
            } catch (IOException ignored) {
            }
        }
        conns.clear();
    }

    /** Sends the user's unacknowledged push messages to each of the user's connections. */
    public void deliver(String uid) {
        for (Conn c : conns) {
            if (uid.equals(c.uid)) {
                sendPending(c);
            }
        }
    }

    public int connectionCount() {
        return conns.size();
    }

    private void serve(Socket socket) {
        Conn conn = null;
        try {
            socket.setTcpNoDelay(true);
            DataInputStream in = new DataInputStream(socket.getInputStream());
            Map<String, String> headers = readHandshake(in);
            String key = headers.get("sec-websocket-key");
            if (key == null) {
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key.trim() + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            conn = new Conn(socket);
            conn.out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            conn.out.flush();
            String cuid = headers.get("cuid");
            if (cuid != null) {
                synchronized (store) {
                    String bduss = store.cuidToBduss.get(cuid);
                    Store.User u = bduss == null ? null : store.userForBduss(bduss);
                    conn.uid = u == null ? null : u.uid;
                }
            }
            conns.add(conn);
            if (conn.uid != null) {
                sendPending(conn);
            }
            while (true) {
                int b0 = in.read();
                if (b0 < 0) {
                    break;
                }
                int b1 = in.readUnsignedByte();
                // Only the low four bits of the first byte are read, so the FIN bit is ignored. A
                // continuation frame (opcode 0) therefore goes to onMessage as a message of its
                // own, whereas the websocket protocol joins fragments into one message.
                int opcode = b0 & 0x0f;
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = in.readUnsignedShort();
                } else if (len == 127) {
                    len = in.readLong();
                }
                byte[] mask = new byte[4];
                // A frame without the mask bit is taken as plain data here, whereas the websocket
                // protocol has a server close the connection when a client sends an unmasked
                // frame.
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) len];
                in.readFully(payload);
                if ((b1 & 0x80) != 0) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] ^= mask[i % 4];
                    }
                }
                if (opcode == 8) {
                    conn.send(8, payload.length >= 2 ? new byte[]{payload[0], payload[1]} : new byte[0]);
                    break;
                } else if (opcode == 9) {
                    conn.send(10, payload);
                } else if (opcode != 10) {
                    onMessage(conn, gunzipIfNeeded(payload));
                }
            }
        } catch (Exception ignored) {
            // connection dropped
        } finally {
            if (conn != null) {
                conns.remove(conn);
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private Map<String, String> readHandshake(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int b = in.read();
            if (b < 0) {
                throw new IOException("closed during handshake");
            }
            buf.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3))
                    ? state + 1 : (b == '\r' ? 1 : 0);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        String[] lines = buf.toString("ISO-8859-1").split("\r\n");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        lines[i].substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private void onMessage(Conn conn, byte[] payload) {
        Map<Integer, Object> fields = decode(payload);
        if (fields.containsKey(8) || fields.containsKey(7)) {
            Object bduss = fields.get(8);
            synchronized (store) {
                Store.User u = bduss == null ? null : store.userForBduss(str(bduss));
                conn.uid = u == null ? null : u.uid;
            }
            conn.lastSent = 0;
            if (conn.uid != null) {
                sendPending(conn);
            }
        } else if (fields.containsKey(6)) {
            long pushId = (Long) fields.get(6);
            synchronized (store) {
                for (Store.Push p : store.pushes) {
                    if (p.pushId == pushId && p.uid.equals(conn.uid)) {
                        p.acked = true;
                    }
                }
            }
        }
    }

    private void sendPending(Conn conn) {
        List<Store.Push> pending = new ArrayList<>();
        synchronized (store) {
            for (Store.Push p : store.pushes) {
                if (p.uid.equals(conn.uid) && !p.acked && p.pushId > conn.lastSent) {
                    pending.add(p);
                }
            }
        }
        if (pending.isEmpty()) {
            return;
        }
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        for (Store.Push p : pending) {
            ByteArrayOutputStream item = new ByteArrayOutputStream();
            writeString(item, 1, p.appkey == null ? "" : p.appkey);
            writeTag(item, 2, 0);
            writeVarint(item, p.pushId);
            writeString(item, 3, p.data);
            writeBytes(msg, 4, item.toByteArray());
        }
        try {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(msg.toByteArray());
            }
            conn.send(1, zipped.toByteArray());
            conn.lastSent = pending.get(pending.size() - 1).pushId;
        } catch (IOException ignored) {
            // the reader thread notices the broken connection
        }
    }

    static byte[] gunzipIfNeeded(byte[] data) {
        if (data.length > 2 && (data[0] & 0xff) == 0x1f && (data[1] & 0xff) == 0x8b) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data))) {
                return Req.readAll(in);
            } catch (IOException e) {
                return data;
            }
        }
        return data;
    }

    static String str(Object v) {
        return v instanceof byte[] ? new String((byte[]) v, StandardCharsets.UTF_8) : String.valueOf(v);
    }

    /** Top-level protobuf fields: varints as Long, length-delimited as byte[]. */
    static Map<Integer, Object> decode(byte[] data) {
        Map<Integer, Object> fields = new LinkedHashMap<>();
        int[] pos = {0};
        try {
            while (pos[0] < data.length) {
                long tag = readVarint(data, pos);
                int field = (int) (tag >>> 3);
                int wire = (int) (tag & 7);
                if (wire == 0) {
                    fields.put(field, readVarint(data, pos));
                } else if (wire == 2) {
                    int len = (int) readVarint(data, pos);
                    byte[] v = new byte[len];
                    System.arraycopy(data, pos[0], v, 0, len);
                    pos[0] += len;
                    fields.put(field, v);
                } else if (wire == 1) {
                    pos[0] += 8;
                } else if (wire == 5) {
                    pos[0] += 4;
                } else {
                    break;
                }
            }
        } catch (RuntimeException e) {
            // a truncated frame keeps the fields read so far
        }
        return fields;
    }

    static long readVarint(byte[] data, int[] pos) {
        long result = 0;
        int shift = 0;
        while (true) {
            byte b = data[pos[0]++];
            result |= (long) (b & 0x7f) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }
    }

    static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7fL) != 0) {
            out.write((int) ((v & 0x7f) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }

    static void writeTag(ByteArrayOutputStream out, int field, int wire) {
        writeVarint(out, ((long) field << 3) | wire);
    }

    static void writeString(ByteArrayOutputStream out, int field, String v) {
        writeBytes(out, field, v.getBytes(StandardCharsets.UTF_8));
    }

    static void writeBytes(ByteArrayOutputStream out, int field, byte[] v) {
        writeTag(out, field, 2);
        writeVarint(out, v.length);
        out.write(v, 0, v.length);
    }
}
