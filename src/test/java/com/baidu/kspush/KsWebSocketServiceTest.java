/*
 * Runs KsWebSocketService against LocalWebSocketServer. setUp starts the service and waits until
 * it has shaken hands and sent an opcode 12 frame. One test pushes a gzipped protobuf ComPushMsg
 * as an opcode 1 frame and checks three things: delivery to the receiver, an opcode 1 ack echoing
 * pushid and appkey, and that a resent push id is not delivered again. The other test cuts the
 * socket and checks that a check_service broadcast makes the service connect and send opcode 12
 * again.
 */
package com.baidu.kspush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.kspush.model.ComPushPB;
import com.google.protobuf.nano.MessageNano;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class KsWebSocketServiceTest {

    private LocalWebSocketServer server;
    private PushTestSupport push;

    @Before
    public void setUp() throws Exception {
        server = new LocalWebSocketServer();
        push = new PushTestSupport(RuntimeEnvironment.getApplication(), server.uri());
        // startCommand passes no flags and start id 1; the service's intent already carries the
        // on_start extra set by PushTestSupport.
        push.service.create().startCommand(0, 1);
        // poll removes this handshake from the queue, leaving it empty so later size checks see
        // only new connections.
        assertNotNull("service connects to lcs", server.handshakes.poll(8, TimeUnit.SECONDS));
        // Once open, the service pulls what is waiting (an opcode 12 frame).
        PushTestSupport.waitFor(() -> server.frames.stream().anyMatch(f -> f.opcode == 12));
    }

    @After
    public void tearDown() throws Exception {
        // Destroying the service before closing the server shuts down the client side first.
        push.service.destroy();
        server.close();
    }

    /**
     * Closing the gzip stream writes its trailer, so the bytes are complete only after close.
     */
    private static byte[] gzip(byte[] bytes) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(bytes);
        gzip.close();
        return out.toByteArray();
    }

    @Test
    public void messagePushedOverLcsReachesPushReceiverAndIsAcked() throws Exception {
        ComPushPB.ComPushMsgItem item = new ComPushPB.ComPushMsgItem();
        item.appkey = "consult";
        item.pushid = 7;
        item.data = "{\"title\":\"New answer\",\"content\":\"hello\",\"msgType\":3}";
        ComPushPB.ComPushMsg message = new ComPushPB.ComPushMsg();
        message.msglist = new ComPushPB.ComPushMsgItem[]{item};
        // The message list is serialized, gzipped and sent in one opcode 1 frame.
        server.send(1, gzip(MessageNano.toByteArray(message)));

        PushTestSupport.waitFor(() -> !push.delivered.isEmpty());
        assertEquals(item.data, push.delivered.get(0));
        // nextFrame drops frames of other opcodes while it waits for the ack.
        LocalWebSocketServer.Frame ack = server.nextFrame(1, 5000);
        assertNotNull("ack sent", ack);
        ComPushPB.ComRespMsg resp = ComPushPB.ComRespMsg.parseFrom(ack.payload);
        assertEquals(7, resp.pushid);
        assertEquals("consult", resp.appkey);

        // The same push id again (a resend) is not delivered twice.
        server.frames.clear();
        server.send(1, gzip(MessageNano.toByteArray(message)));
        // Waiting for the resend's ack shows the service has handled it before the delivered count
        // is checked.
        PushTestSupport.waitFor(() -> server.frames.stream().anyMatch(f -> f.opcode == 1));
        assertEquals(1, push.delivered.size());
    }

    @Test
    public void droppedConnectionIsReopenedWhenTheWakerChecks() throws Exception {
        // Cleared first so the opcode 12 wait below can only be met by a frame from the new
        // connection.
        server.frames.clear();
        server.drop();
        Thread.sleep(300);
        PushTestSupport.waitFor(() -> true);
        // The repeating check alarm wakes KsPushServiceWaker, which has the service check its connection.
        push.app.sendBroadcast(new Intent("com.baidu.kspush.action.check_service"));
        // Advancing the main looper lets the broadcast reach its receiver and the resulting check
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // setUp emptied the handshakes queue, so any entry here is a fresh connection.
        PushTestSupport.waitFor(() -> server.handshakes.size() > 0);
        PushTestSupport.waitFor(() -> server.frames.stream().anyMatch(f -> f.opcode == 12));
    }
}
