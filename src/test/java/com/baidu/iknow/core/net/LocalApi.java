/*
 * Runs a local HTTP server on a free port and forwards request objects to it, so their parameters
 * and parsing can be checked without the real host. The handler records what arrives and replies
 * with the current answer and status fields. exchange rewrites the request's URL to point at that
 * server, posts the body, and builds the NetResult. Call stop when done, so the server ends and
 * its port is released.
 */
package com.baidu.iknow.core.net;

import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.NetResult;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A local HTTP server for request tests: it answers every /capi/ path with the JSON the test sets
 * and keeps the path and form parameters of the last request. exchange posts a request's
 * parameters the way its POST form goes out (to this server in place of AppConfig's host), and
 * hands the answer to the request's Gson parser and to AppRequestInterceptor, as NetRequest does.
 */
public class LocalApi {

    /**
     * Set these before calling exchange. The handler reads them on every request, so one LocalApi
     * can give different answers between calls.
     */
    public String answer = "{}";
    public int status = 200;
    public String lastPath;
    public final Map<String, String> lastParams = new HashMap<>();
    private final HttpServer server;

    public LocalApi() throws IOException {
        // Port 0 lets the system pick a free port, which exchange reads back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/capi/", exchange -> {
            lastPath = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            lastParams.clear();
            // The body is parsed as a form. Pairs with no = or an empty key are skipped, only
            // values are URL-decoded, and a repeated key keeps its last value.
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    lastParams.put(pair.substring(0, eq),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            // A length of -1 tells the server there is no body; it is used when the answer is
            // empty.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public <T> NetResult<T> exchange(RxBaseRequest<T> request) throws IOException {
        String url = request.getUrlWithQuery();
        assertTrue(url, url.startsWith(AppConfig.getHost() + "/capi/"));
        // Only the part after AppConfig's host, meaning the /capi/ path and any query, is kept and
        // appended to the local server's address.
        URL local = new URL("http://127.0.0.1:" + server.getAddress().getPort()
                + url.substring(AppConfig.getHost().length()));
        HttpURLConnection connection = (HttpURLConnection) local.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.getOutputStream().write(request.getBodyBytes());
        int code = connection.getResponseCode();
        // For statuses of 400 and up the body comes from the error stream, which may be null, and
        // then the body is empty.
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        byte[] data = in == null ? new byte[0] : read(in).getBytes(StandardCharsets.UTF_8);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", connection.getContentType());
        // Only a 200 answer is parsed; any other status gives a null model. In every case the
        // result is handed to the interceptor as a success.
        T model = code == 200 ? request.parseVolleyResponse(new NetworkResponse(code, data, headers, false)) : null;
        return new AppRequestInterceptor().interceptRequest(NetResult.success(model), request);
    }
}
