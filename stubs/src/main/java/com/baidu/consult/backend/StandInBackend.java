// Stand-in for the consult app's backend servers: the HTTP API at AppConfig.getHost()
// ("/capi/..." for every request class in com.baidu.iknow.core.api), the uploaded files it serves,
// the push registration/offline-pull API (/uregister/api/...), the hot-update patch check, and the
// push long connection (lcs websocket, LcsServer). JDK only (com.sun.net.httpserver); data lives
// in memory (Store). Host and lcs ports come from src/main/assets/iknow.properties.
//
// Start:  java -cp <classes> com.baidu.consult.backend.StandInBackend [iknow.properties | httpPort lcsPort]
// Tests:  StandInBackend.shared()  (started once per JVM, stopped at exit) or start()/stop().
package com.baidu.consult.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInBackend {

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final String SHARED_STOP = "consult.backend.sharedStop";
    private static StandInBackend shared;

    private final Store store = new Store();
    private final int httpPort;
    private final int lcsPort;
    private final String host;
    private final Api api;
    private HttpServer http;
    private ExecutorService executor;
    private LcsServer lcs;
    private long pushIds = 0;
    private Runnable onStop;

    public StandInBackend(int httpPort, int lcsPort) {
        this.httpPort = httpPort;
        this.lcsPort = lcsPort;
        this.host = "http://127.0.0.1:" + httpPort;
        store.seed();
        api = new Api(store, host, this);
    }

    /** Ports from iknow.properties (its "host" and "lcs" entries). */
    public static StandInBackend fromConfig(Properties config) {
        return new StandInBackend(port(config.getProperty("host"), 8765), port(config.getProperty("lcs"), 8766));
    }

    static int port(String url, int fallback) {
        if (url == null) {
            return fallback;
        }
        int p = URI.create(url.trim()).getPort();
        return p > 0 ? p : fallback;
    }

    /**
     * Reads iknow.properties: -Dbackend.config=PATH, else src/main/assets/iknow.properties under the
     * working directory, else assets/iknow.properties on the class path.
     */
    public static Properties loadConfig() throws IOException {
        Properties p = new Properties();
        String[] candidates = {System.getProperty("backend.config"), "src/main/assets/iknow.properties"};
        for (String path : candidates) {
            if (path != null && new File(path).isFile()) {
                try (InputStream in = new FileInputStream(path)) {
                    p.load(in);
                    return p;
                }
            }
        }
        try (InputStream in = StandInBackend.class.getClassLoader().getResourceAsStream("assets/iknow.properties")) {
            if (in == null) {
                throw new IOException("iknow.properties not found (set -Dbackend.config=PATH)");
            }
            p.load(in);
        }
        return p;
    }

    /** Starts a backend on the ports iknow.properties names. */
    public static StandInBackend start() throws IOException {
        StandInBackend b = fromConfig(loadConfig());
        b.startServers();
        return b;
    }

    /**
     * One backend per JVM for tests: started on first use, stopped when the JVM exits. Each
     * Robolectric sandbox loads this class anew; the shared backend of another sandbox in the same
     * JVM is stopped (through a Runnable in the system properties) so that this one can take the
     * ports, and started again when its own sandbox asks for it next.
     */
    public static synchronized StandInBackend shared() throws IOException {
        if (shared == null || shared.http == null) {
            Object other = System.getProperties().get(SHARED_STOP);
            if (other instanceof Runnable) {
                ((Runnable) other).run();
            }
            final StandInBackend b = start();
            Runnable stopper = b::stop;
            System.getProperties().put(SHARED_STOP, stopper);
            b.onStop = () -> System.getProperties().remove(SHARED_STOP, stopper);
            if (shared == null) {
                Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                    synchronized (StandInBackend.class) {
                        if (shared != null) {
                            shared.stop();
                        }
                    }
                }));
            }
            shared = b;
        }
        return shared;
    }

    /**
     * Binds both ports. While another process holds them (another test JVM on the same machine),
     * it waits for them, up to backend.bindWaitSeconds (180 by default).
     */
    public void startServers() throws IOException {
        long waitUntil = System.currentTimeMillis() + 1000L * Long.getLong("backend.bindWaitSeconds", 180);
        while (true) {
            try {
                bind();
                return;
            } catch (java.net.BindException e) {
                if (System.currentTimeMillis() > waitUntil) {
                    throw e;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    private void bind() throws IOException {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        lcs = new LcsServer(store, lcsPort);
        try {
            lcs.start();
        } catch (IOException e) {
            http.stop(0);
            http = null;
            executor.shutdownNow();
            executor = null;
            lcs = null;
            throw e;
        }
    }

    public void stop() {
        if (onStop != null) {
            onStop.run();
            onStop = null;
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (lcs != null) {
            lcs.stop();
            lcs = null;
        }
    }

    public Store store() {
        return store;
    }

    public String host() {
        return host;
    }

    public String lcsUrl() {
        return "ws://127.0.0.1:" + lcsPort;
    }

    public List<String> apiPaths() {
        return api.paths();
    }

    // ---------------------------------------------------------------- used by Api

    Store.Blob saveBlob(byte[] bytes, String name, String contentType) {
        Store.Blob b = new Store.Blob();
        b.id = store.nextId();
        b.name = name == null ? "" : name;
        b.contentType = contentType == null || contentType.equals("application/octet-stream")
                ? guessType(bytes) : contentType;
        b.bytes = bytes;
        store.blobs.put(b.id, b);
        return b;
    }

    static String guessType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /** Queues a push message (MessageData JSON) for a user and sends it over their lcs connections. */
    void push(String uid, String data) {
        Store.Push p = new Store.Push();
        p.pushId = ++pushIds;
        p.uid = uid;
        p.appkey = "consult";
        p.data = data;
        store.pushes.add(p);
        if (lcs != null) {
            final LcsServer server = lcs;
            Thread t = new Thread(() -> server.deliver(uid), "lcs-deliver");
            t.setDaemon(true);
            t.start();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            Req r = new Req(ex.getRequestMethod(), path, uri.getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().get("Cookie"),
                    ex.getRequestBody());
            if (path.startsWith("/file/")) {
                Store.Blob b;
                synchronized (store) {
                    b = store.blobs.get(path.substring(6));
                }
                if (b == null) {
                    send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, b.contentType, b.bytes);
                }
                return;
            }
            if (path.equals("/capi/chat/getaudio")) {
                Store.Blob b;
                synchronized (store) {
                    b = store.userForBduss(r.cookie("BDUSS")) == null ? null : store.blobs.get(r.str("aid"));
                }
                if (b == null) {
                    send(ex, 404, "text/plain", "no such audio".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, b.contentType, b.bytes);
                }
                return;
            }
            Object answer;
            if (path.startsWith("/uregister/api/")) {
                answer = pushApi(path, r);
            } else if (path.equals("/hotupdate/check") || path.equals("/capi/common/kspatch")) {
                answer = envelope(patchCheck(r), 0, "success");
            } else if (path.equals("/hotupdate/publish")) {
                answer = envelope(publishPatch(r), 0, "success");
            } else {
                Api.Handler h = api.route(path);
                if (h == null) {
                    send(ex, 404, "application/json", GSON.toJson(envelope(null, 404, "no such api: " + path))
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
                try {
                    Object data;
                    synchronized (store) {
                        data = h.handle(r);
                    }
                    answer = envelope(data == null ? new LinkedHashMap<>() : data, 0, "success");
                } catch (Api.ApiError e) {
                    answer = envelope(null, e.errNo, e.getMessage());
                }
            }
            byte[] json = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("[stand-in backend] " + path + " " + r.params + " files " + r.files.keySet()
                        + " (" + ex.getRequestHeaders().getFirst("Content-Type") + ", " + r.body.length + " bytes) -> "
                        + new String(json, StandardCharsets.UTF_8));
            }
            send(ex, 200, "application/json;charset=utf-8", json);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(envelope(null, 500, String.valueOf(e)))
                    .getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static Map<String, Object> envelope(Object data, int errNo, String errStr) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errNo", errNo);
        m.put("errStr", errStr);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Push registration (binds a device cuid to the BDUSS user) and the HTTP offline pull. */
    private Object pushApi(String path, Req r) {
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (store) {
            String bduss = r.cookie("BDUSS");
            Store.User u = store.userForBduss(bduss);
            if (path.endsWith("/bind")) {
                String cuid = r.str("cuid");
                if (!cuid.isEmpty()) {
                    if (u == null) {
                        store.cuidToBduss.remove(cuid);
                    } else {
                        store.cuidToBduss.put(cuid, bduss);
                    }
                }
                m.put("err_no", 0);
                m.put("err_msg", "success");
            } else if (path.endsWith("/pulloffmsg")) {
                List<Object> list = new ArrayList<>();
                if (u != null) {
                    for (Store.Push p : store.pushes) {
                        if (p.uid.equals(u.uid) && !p.acked) {
                            Map<String, Object> item = new LinkedHashMap<>();
                            item.put("pushid", p.pushId);
                            item.put("data", p.data);
                            list.add(item);
                            p.acked = true;
                        }
                    }
                }
                m.put("err_no", 0);
                m.put("err_msg", "success");
                m.put("data", list);
            } else {
                m.put("err_no", 404);
                m.put("err_msg", "no such api");
            }
        }
        return m;
    }

    /**
     * The newest patch published for the client's appversion, when it is newer than the client's
     * patchVersion; needFix 0 when there is none.
     */
    private Object patchCheck(Req r) {
        synchronized (store) {
            Map<String, Object> m = new LinkedHashMap<>();
            Store.Patch latest = null;
            for (Store.Patch p : store.patches) {
                if (p.appVersion.isEmpty() || p.appVersion.equals(r.str("appversion"))) {
                    latest = p;
                }
            }
            boolean newer = latest != null && compareVersions(latest.version, r.str("patchVersion")) > 0;
            m.put("needFix", newer ? 1 : 0);
            m.put("patchVersion", newer ? latest.version : r.str("patchVersion"));
            m.put("checksum", newer ? latest.checksum : "");
            m.put("code", newer ? latest.blobId : "");
            m.put("fileLink", newer ? host + "/file/" + latest.blobId : "");
            m.put("priority", newer ? latest.priority : 0);
            m.put("order", newer ? store.patches.indexOf(latest) + 1 : 0);
            return m;
        }
    }

    /**
     * Publishes a patch (multipart file "patch" or the raw body) under version "patchVersion", for
     * app version "appversion" (every version when empty).
     */
    private Object publishPatch(Req r) {
        Req.Part part = r.files.get("patch");
        byte[] bytes = part != null ? part.bytes : r.body;
        if (bytes.length == 0 || r.str("patchVersion").isEmpty()) {
            throw new IllegalArgumentException("patch bytes and patchVersion are required");
        }
        synchronized (store) {
            Store.Blob b = saveBlob(bytes, "patch", "application/octet-stream");
            Store.Patch p = new Store.Patch();
            p.version = r.str("patchVersion");
            p.appVersion = r.str("appversion");
            p.priority = r.num("priority");
            p.blobId = b.id;
            p.checksum = md5(bytes);
            store.patches.add(p);
            return patchCheck(r);
        }
    }

    /** Dotted versions compared part by part, numerically where both parts are numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.isEmpty() ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "";
            String q = i < y.length ? y[i] : "";
            int c = p.matches("\\d+") && q.matches("\\d+")
                    ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInBackend b;
        if (args.length == 2) {
            b = new StandInBackend(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        } else {
            if (args.length == 1) {
                System.setProperty("backend.config", args[0]);
            }
            b = fromConfig(loadConfig());
        }
        b.startServers();
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("Stand-in backend: " + b.host() + " (" + b.apiPaths().size() + " api paths), lcs "
                + b.lcsUrl());
        Thread.currentThread().join();
    }
}
