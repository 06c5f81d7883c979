/*
 * Sends requests through the app's networking stack to a JDK HttpServer on a free local port. Each
 * test builds an AnswerRequest and sends it with a callback. It then polls the main looper until
 * the NetResult arrives, because Volley works on its own threads and posts results back. The
 * server handlers record the raw query and the X-Test header. They answer with JSON, a 500, a 503
 * and then a 200, or malformed JSON. The tests check parsing, how errors are wrapped, an
 * interceptor-driven retry, and a deferred request drained during its enqueue.
 */
package com.baidu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A request goes through the queue and Volley to a local http server, and back to its callback. */
@RunWith(RobolectricTestRunner.class)
public class NetRequestTest {

    /**
     * The target of the JSON parse; the server's bodies carry a name and a count.
     */
    public static class Answer {
        public String name;
        public int count;
    }

    /** Like the app's requests: a JSON answer parsed into Answer, parameters in the url. */
    static class AnswerRequest extends JsonResponseParser<Answer> {
        private final String url;
        private final String question;

        AnswerRequest(String url, String question) {
            this.url = url;
            this.question = question;
        }

        /**
         * Mode 0 matches the key under which setUp registers the interceptor.
         */
        @Override
        protected int getUrlMode() {
            return 0;
        }

        @Override
        protected RequestParams createParams() {
            RequestParams params = new RequestParams();
            // The question goes out as the q parameter, and the server reads it back with
            // substring(2), dropping the leading q=.
            params.putParam("q", question);
            return params;
        }

        @Override
        protected String getBaseUrl() {
            return url;
        }
    }

    /** Stands in for the app's interceptor: passes every request and result through. */
    static class PassInterceptor implements RequestInterceptor {
        @Override
        public void interceptCall(RequestHeaders headers, NetRequest request) {
            // The header lets the server confirm that interceptCall ran for the request.
            headers.putHeader("X-Test", "1");
        }

        @Override
        public void handleEvent(RequestInfo info) {
        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public <T> NetResult<T> interceptRequest(NetResult<T> result, NetRequest<T> request) {
            // Returns the result untouched, so errors reach the callback as Volley produced them.
            return result;
        }

        @Override
        public void interceptStream(RequestParams params, NetRequest request) {
        }
    }

    private HttpServer server;
    /**
     * Handlers run on the server's threads while the test reads on its own, hence the
     * copy-on-write lists and the atomic counter.
     */
    private final List<String> seenQueries = new CopyOnWriteArrayList<>();
    private final List<String> seenHeaders = new CopyOnWriteArrayList<>();
    /**
     * Counts hits on /flaky, so the first call answers 503 and later calls answer 200.
     */
    private final java.util.concurrent.atomic.AtomicInteger flakyCalls = new java.util.concurrent.atomic.AtomicInteger();

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/answer", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                seenQueries.add(exchange.getRequestURI().getRawQuery());
                seenHeaders.add(exchange.getRequestHeaders().getFirst("X-Test"));
                // getQuery is the decoded query. For q=tea, substring(2) gives tea and the body's
                // name becomes "answer to tea".
                reply(exchange, 200, "{\"name\":\"answer to " + exchange.getRequestURI().getQuery().substring(2)
                        + "\",\"count\":3}");
            }
        });
        server.createContext("/broken", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 500, "{\"error\":\"down\"}");
            }
        });
        server.createContext("/flaky", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Only the first call sees 1; every later call gets the success body.
                if (flakyCalls.incrementAndGet() == 1) {
                    reply(exchange, 503, "busy");
                } else {
                    reply(exchange, 200, "{\"name\":\"second try\",\"count\":1}");
                }
            }
        });
        server.createContext("/garbled", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                reply(exchange, 200, "{not json");
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        // Registered under mode 0 before VolleyManager.init. The retry test registers its own
        // interceptor under the same mode.
        RequestRouter.register(0, new PassInterceptor());
        VolleyManager.init(app);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The length is the byte count of the UTF-8 body, not its character count, so the client
        // reads exactly the body.
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String url(String path) {
        // Uses the port the system chose when the server was created.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Sends with a callback and polls the main looper every 10 ms for up to 10 seconds. The result
     * sits in a one-element array because the anonymous callback can only write through a final
     * reference. The method fails if nothing arrives.
     */
    private NetResult<Answer> send(AnswerRequest request) throws InterruptedException {
        final NetResult<?>[] box = new NetResult<?>[1];
        request.sendWithCallback(new NetResult.Callback<Answer>() {
            @Override
            public void onComplete(NetResult<Answer> result) {
                box[0] = result;
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (box[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        @SuppressWarnings("unchecked")
        NetResult<Answer> result = (NetResult<Answer>) box[0];
        assertNotNull("no result delivered", result);
        return result;
    }

    @Test
    public void deliversParsedAnswer() throws Exception {
        NetResult<Answer> result = send(new AnswerRequest(url("/answer"), "tea"));

        assertTrue(result.isSuccess());
        assertEquals("answer to tea", result.data.name);
        assertEquals(3, result.data.count);
        // The server saw the raw query q=tea, and the header value 1 shows the interceptor's
        // header reached it.
        assertEquals("q=tea", seenQueries.get(0));
        assertEquals("1", seenHeaders.get(0));
    }

    @Test
    public void deliversServerAndParseErrors() throws Exception {
        NetResult<Answer> down = send(new AnswerRequest(url("/broken"), "tea"));
        assertNull(down.data);
        // The error comes wrapped: the NetResult's error has Volley's ServerError as its cause,
        // and that carries the 500 status.
        assertTrue(down.error.getCause() instanceof ServerError);
        assertEquals(500, ((ServerError) down.error.getCause()).networkResponse.statusCode);

        NetResult<Answer> garbled = send(new AnswerRequest(url("/garbled"), "tea"));
        assertNull(garbled.data);
        // A 200 whose body is not JSON fails in parsing and surfaces with a ParseError as the
        // cause.
        assertTrue(garbled.error.getCause() instanceof ParseError);
    }

    @Test
    public void interceptorRetryResendsThroughTheQueueAndDeliversOnce() throws Exception {
        final List<Integer> failuresSeen = new CopyOnWriteArrayList<>();
        // Replaces the interceptor with one that acts on the first failure of a /flaky request: it
        // calls retry and hands back NetResult.EMPTY, so that failure does not reach the callback.
        RequestRouter.register(0, new PassInterceptor() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> NetResult<T> interceptRequest(NetResult<T> result, NetRequest<T> request) {
                // Only this test's request: the app's own start requests pass here too.
                if (!result.isSuccess() && request.getRetryCount() == 0 && request.getUrl().contains("/flaky")) {
                    failuresSeen.add(request.getRetryCount());
                    request.retry();
                    // NetResult.EMPTY is not typed for T, so it goes through a raw cast.
                    return (NetResult<T>) (NetResult) NetResult.EMPTY;
                }
                return result;
            }
        });
        AnswerRequest request = new AnswerRequest(url("/flaky"), "tea");
        // The 503 is swallowed by the interceptor, so the callback gets only the result of the
        // second call.
        NetResult<Answer> result = send(request);

        assertTrue(result.isSuccess());
        assertEquals("second try", result.data.name);
        // retry raised the request's retry count from 0 to 1, the interceptor acted once, and the
        // server saw exactly two calls.
        assertEquals(1, request.getRetryCount());
        assertEquals(1, failuresSeen.size());
        assertEquals(2, flakyCalls.get());
    }

    @Test
    public void deferredRequestIsSentWhenAnotherThreadDrainsWhileItIsEnqueued() throws Exception {
        // A deferred request whose getRequestId drains the queue on its second read, which falls
        // inside enqueue.
        AnswerRequest request = new AnswerRequest(url("/answer"), "tea") {
            private int idReads;

            @Override
            public boolean isDeferred() {
                return true;
            }

            @Override
            public long getRequestId() {
                // The second read is inside enqueue; this drain stands in for another thread's.
                if (++idReads == 2) {
                    RequestQueue.getInstance().drain();
                }
                return super.getRequestId();
            }
        };
        send(request);

        // The server saw the query, so the request still went out even though the queue was
        // drained during its enqueue.
        assertEquals("q=tea", seenQueries.get(0));
    }
}
