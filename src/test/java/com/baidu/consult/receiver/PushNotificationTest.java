package com.baidu.consult.receiver;

import static com.baidu.consult.order.OrderTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.common.event.EventCenter;
import com.baidu.common.event.EventHandler;
import com.baidu.common.kv.KvCache;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.startup.PushHandlerStartup;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.event.EventMsgStatusChange;
import com.baidu.iknow.core.event.EventPushReceive;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.model.MsgItem;
import com.baidu.kspush.pushbase.PushMessage;
import com.baidu.kspush.pushbase.PushReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A message reaches the user as the app's receivers (manifest) get it: the push SDK's broadcast
 * goes through KsPushMessageReceiver to the handler PushHandlerStartup registers, the app's own
 * broadcast to MessageReceiver; each shows a notification whose tap opens the index and the
 * message's screen, and tells the message listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static final String LINK = "wenka://com.baidu.mentor/expert?expertId=7";

    private Application app;
    private final List<MessageData> heard = new ArrayList<>();

    /** A screen listening for new messages, as the message list does. */
    public static class Listener extends EventHandler implements EventMsgStatusChange {
        final List<MessageData> heard;

        Listener(Context context, List<MessageData> heard) {
            super(context);
            this.heard = heard;
        }

        @Override
        public void onGetNewMsg(MessageData msgData) {
            heard.add(msgData);
        }

        @Override
        public void OnReadMsg(MsgItem msg, int msgTabType) {
        }
    }

    @Before
    public void startApp() throws Exception {
        // The steps of ConsultApplication.onCreate that the account rests on.
        app = OrderTestSupport.startApp("CUID-PUSH");
        // Push handlers that earlier tests in this JVM registered (each start of the app runs
        // PushHandlerStartup) stay in the event centre, and each passes a message on to the one
        // before it: the test's own start registers the only one.
        Map<?, ?> events = ReflectionHelpers.getField(EventCenter.getInstance(), "mEventCache");
        Object push = events.get(EventPushReceive.class);
        if (push != null) {
            for (EventHandler handler : ReflectionHelpers.<List<EventHandler>>getField(push, "handlers")) {
                handler.unregister();
            }
        }
        new Listener(app, heard).register();
    }

    private static String message(boolean miPush) {
        return "{\"msgType\":5,\"title\":\"新的回答\",\"content\":\"专家回答了你的问题\",\"link\":\""
                + LINK + "\",\"isMiPush\":" + miPush + "}";
    }

    /** The push SDK hands a pass-through message to the app's PushReceiver. */
    private void push(String content) {
        PushMessage message = new PushMessage();
        message.content = content;
        app.sendBroadcast(new Intent(PushReceiver.ACTION)
                .putExtra(PushReceiver.EXTRA_MESSAGE_TYPE, PushReceiver.TYPE_PASSTHROUGH)
                .putExtra(PushReceiver.EXTRA_MESSAGE_CONTENT, message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String content) {
        app.sendBroadcast(new Intent("com.baidu.consult.action.message_receive")
                .putExtra("com.baidu.iknow.param.MESSAGE_CONTENT", content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification shown(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private void cancelAll() {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    /** Tapping the notification starts the index under the message's screen. */
    private void assertTapOpensTheMessage(Notification notification) throws Exception {
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        assertTrue(IndexActivityConfig.createConfig(app).getIntent().filterEquals(stack[0]));
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, screen.getAction());
        assertEquals(LINK, screen.getDataString());
        assertTrue(screen.filterEquals(stack[stack.length - 1]));
    }

    @Test
    public void pushedMessageShowsANotificationUnlessFlaggedOrSignedOut() throws Exception {
        new PushHandlerStartup("PushHandlerStartup", "app").run(app);
        signIn("push_user1");

        push(message(false));
        Notification notification = shown(5);
        assertEquals("新的回答", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("专家回答了你的问题", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTapOpensTheMessage(notification);

        cancelAll();
        push(message(true));
        assertNull(shown(5));
        AccountManager.getInstance().logout(false);
        push(message(false));
        assertNull(shown(5));
        push("");
        // Listeners hear of every message but the empty one.
        assertEquals(3, heard.size());
    }

    @Test
    public void messageWithoutLinkOpensTheMessageTab() throws Exception {
        signIn("push_user3");

        broadcast("{\"msgType\":5,\"title\":\"新的回答\",\"content\":\"专家回答了你的问题\"}");
        Intent[] stack = shadowOf(shown(5).contentIntent).getSavedIntents();
        assertTrue(IndexActivityConfig.createMessageConfig(app).getIntent().filterEquals(stack[1]));
        assertEquals(IndexActivityConfig.MESSAGE_PAGE, stack[1].getIntExtra(IndexActivityConfig.INPUT_TAB, -1));
    }

    @Test
    public void broadcastMessageShowsANotificationUnlessTurnedOff() throws Exception {
        signIn("push_user2");

        broadcast(message(false));
        Notification notification = shown(5);
        assertEquals("新的回答", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTapOpensTheMessage(notification);

        cancelAll();
        KvCache.putBoolean(AccountManager.getInstance().getUserDetail().userId + "message_switch_key", false);
        broadcast(message(false));
        assertNull(shown(5));
        broadcast("");
        assertEquals(2, heard.size());
    }
}
