/*
 * Covers WsSendManager's handling of pending websocket requests. One test sends through NetParams
 * over a connection that never gets written to, lets more than ten seconds of main-looper time
 * pass, and expects a single onError for the request id; a late answer for that id is then
 * dropped. The other answers requests with status 304 and expects the cached body to be parsed and
 * passed to onSuccess, or onError when there is no cache entry. dropConnection clears the
 * connection on the NetParams singleton after each test.
 */
package com.baidu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Cache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The websocket send path: a message that is never sent, and an answer "not modified". */
@RunWith(RobolectricTestRunner.class)
public class WsSendManagerTest {

    public static class Answer {
        public String name;
    }

    static class AnswerRequest extends JsonResponseParser<Answer> {
        @Override
        protected int getUrlMode() {
            return 0;
        }

        @Override
        protected RequestParams createParams() {
            return new RequestParams();
        }

        @Override
        protected String getBaseUrl() {
            return "http://127.0.0.1/answer";
        }
    }

    private final List<Object> successes = new CopyOnWriteArrayList<>();
    private final List<Long> errors = new CopyOnWriteArrayList<>();

    @After
    public void dropConnection() {
        // Clears the shared connection so a later test does not send through this one.
        NetParams.getInstance().setConnection(null);
    }

    /**
     * Builds a request with the given id and body q=tea, whose pending entry parses with
     * AnswerRequest and records results. A non-null cached array becomes the Cache.Entry data that
     * a 304 answer falls back on.
     */
    private WsMessage message(long id, byte[] cached) {
        WsMessage message = new WsMessage();
        message.requestId = id;
        message.body = "q=tea".getBytes(StandardCharsets.UTF_8);
        PendingRequest pending = message.createPending();
        pending.request = new AnswerRequest();
        pending.listener = new WsListener<Object>() {
            @Override
            public void onSuccess(Object result) {
                successes.add(result);
            }

            @Override
            public void onError(long requestId) {
                errors.add(requestId);
            }
        };
        if (cached != null) {
            pending.response = new Cache.Entry();
            pending.response.data = cached;
        }
        return message;
    }

    /**
     * The do-while runs the main looper at least once even for 0 ms, then repeats every 10 ms of
     * real time until millis have passed.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void unsentMessageTimesOutOnceAndLaterAnswersAreIgnored() throws Exception {
        final List<byte[]> written = new CopyOnWriteArrayList<>();
        NetParams.getInstance().setConnection(new NetParams.Connection() {
            @Override
            public boolean isConnected() {
                return true;
            }

            @Override
            public boolean connect() {
                return true;
            }

            @Override
            public boolean write(byte[] data) {
                written.add(data);
                // Returns false so any write would count as failed; the recorded list shows
                // whether a write was even tried.
                return false;
            }
        });
        // No codec is registered, so the message is never written: the send times out.
        NetParams.getInstance().send(message(7, null));
        idle(100);
        // After 100 ms of real time the request has not yet timed out.
        assertTrue(errors.isEmpty());
        // Moves main-looper time 11 seconds ahead, past the point where the send times out, so the
        // timeout fires exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        assertTrue(written.isEmpty());
        assertEquals(1, errors.size());
        assertEquals(Long.valueOf(7), errors.get(0));

        // The answer comes after the timeout: the test expects neither a success nor a second
        // error.
        WsSendManager.onFinish(7, new ETagNetworkResponse(200, "", "{\"name\":\"late\"}".getBytes(StandardCharsets.UTF_8)));
        idle(50);
        assertTrue(successes.isEmpty());
        assertEquals(1, errors.size());
    }

    @Test
    public void notModifiedAnswerUsesTheCachedBodyOrFails() throws Exception {
        WsSendManager.send(message(8, "{\"name\":\"cached\"}".getBytes(StandardCharsets.UTF_8)));
        // A 304 with an empty body. The listener is called during onFinish, since the assertion
        // follows without idling, and gets the cached JSON parsed into Answer.
        WsSendManager.onFinish(8, new ETagNetworkResponse(304, "etag", new byte[0]));
        assertEquals(1, successes.size());
        assertEquals("cached", ((Answer) successes.get(0)).name);

        WsSendManager.send(message(9, null));
        WsSendManager.onFinish(9, new ETagNetworkResponse(304, "etag", new byte[0]));
        // Without a cache entry, the 304 becomes an error for id 9 and adds no success.
        assertEquals(Long.valueOf(9), errors.get(0));
        assertEquals(1, successes.size());
    }
}
