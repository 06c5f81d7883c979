/*
 * Drives ChatRoomActivity end to end. Each test signs in two users, writes an order straight into
 * the backend's Store, opens the chat with the intent ChatRoomActivityConfig builds and waits for
 * its history to load. It then sends a text, or hands the screen a finished recording. The checks
 * look at three places in turn: the screen's rows, the backend's chats list and the rows
 * ChatDatabaseHelper kept for the pair. Every opened screen is recorded so that closeScreens can
 * tear it down after the test.
 */
package com.baidu.consult.order.activity;

import static com.baidu.consult.order.OrderTestSupport.rows;
import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.backend.Store;
import com.baidu.consult.order.R;
import com.baidu.consult.order.database.ChatDatabaseHelper;
import com.baidu.consult.order.message.ReceivedTextMessage;
import com.baidu.consult.order.message.SentTextMessage;
import com.baidu.consult.order.message.SentVoiceMessage;
import com.baidu.iknow.core.atom.ChatRoomActivityConfig;
import com.baidu.iknow.core.model.ChatListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat of an order, opened the way the order cards open it: a message sent shows in the chat,
 * reaches the other side and is kept in the chat database.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {

    /**
     * Every controller open has built, in order, so each can be paused, stopped and destroyed once
     * the test ends.
     */
    private final List<ActivityController<ChatRoomActivity>> opened = new ArrayList<>();

    @Before
    public void startApp() {
        OrderTestSupport.startApp();
    }

    /** The chat screens close when the test ends, so that none of them hears later tests' events. */
    @After
    public void closeScreens() {
        for (ActivityController<ChatRoomActivity> screen : opened) {
            // Pause, stop and destroy run in Android's lifecycle order, taking each screen through
            // the same teardown a real close would.
            screen.pause().stop().destroy();
        }
    }

    private ChatRoomActivity open(Intent intent) {
        ActivityController<ChatRoomActivity> screen = Robolectric.buildActivity(ChatRoomActivity.class, intent);
        opened.add(screen);
        // Robolectric's setup runs create, start, post-create, resume and visible, so the returned
        // screen is fully shown.
        return screen.setup().get();
    }

    /** An accepted order of the student's with the expert, as the backend keeps it. */
    private static Store.Order order(Store.User student, Store.User expert) {
        Store.Order order = new Store.Order();
        order.id = store().nextId();
        order.userUid = student.uid;
        order.expertUid = expert.uid;
        // Stage 2001 is also the stage passed to ChatRoomActivityConfig below, and the one
        // OrderStateFactoryTest maps to OrderConfirmedState on the user side.
        order.stage = 2001;
        store().orders.put(order.id, order);
        return order;
    }

    /** The chat with the other side (named name) about the order, once its history is read. */
    private ChatRoomActivity chatWith(String name, Store.Order order, Store.User other) {
        // The arguments are the chat title, the order id, the other side's uid, then 1 and 2001;
        // the last matches the order's stage.
        Intent intent = ChatRoomActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                name, order.id, other.uid, 1, 2001).getIntent();
        final ChatRoomActivity chat = open(intent);
        waitFor("the chat history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.initialized;
            }
        });
        return chat;
    }

    @Test
    public void aSentMessageShowsIsDeliveredAndIsKept() {
        final Store.User expert = signIn("chat_expert");
        // expertWithTopic also sets the expert's role to 2 in the store before the student signs
        // in.
        OrderTestSupport.expertWithTopic(expert, 2);
        final Store.User student = signIn("chat_student");
        // The student is the one signed in at this point, so the chat opens from the student's
        // side with the expert as the other party.
        Store.Order order = order(student, expert);
        ChatRoomActivity chat = chatWith("chat_expert", order, expert);

        ((EditText) chat.findViewById(R.id.chat_room_input_et)).setText("你好，约在周五可以吗？");
        chat.findViewById(R.id.chat_room_send_btn).performClick();
        // This is checked right after the click with no looper run, so the sent row must already
        // be on screen before any backend answer is handled.
        assertTrue(rows(chat.findViewById(R.id.chat_room_crv)).contains(SentTextMessage.class));

        waitFor("the message on the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Store.Chat c : store().chats) {
                    // The match is on content and recipient, so messages from other tests in the
                    // shared store do not satisfy the wait.
                    if ("你好，约在周五可以吗？".equals(c.content) && expert.uid.equals(c.toUid)) {
                        return true;
                    }
                }
                return false;
            }
        });
        waitFor("the kept message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ChatListItem> kept = ChatDatabaseHelper.getHelper().fetchChatList(student.uid, expert.uid);
                // Exactly one kept row, with status 3 and a chat id no longer starting with local,
                // shows that the pending send's row was replaced under the server's id rather than
                // added beside it.
                return kept.size() == 1 && kept.get(0).status == 3 && !kept.get(0).chatId.startsWith("local");
            }
        });
        assertEquals("你好，约在周五可以吗？",
                ChatDatabaseHelper.getHelper().fetchChatList(student.uid, expert.uid).get(0).content);

        // The other side sees it as a received message.
        signIn("chat_expert");
        // The reverse intent names the student as the other side, so this screen's rows must show
        // the student's message as received.
        Intent back = ChatRoomActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                "chat_student", order.id, student.uid, 1, 2001).getIntent();
        final ChatRoomActivity other = open(back);
        waitFor("the received message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This polls rather than asserting at once, because the rows come from an
                // asynchronous history read.
                return rows(other.findViewById(R.id.chat_room_crv)).contains(ReceivedTextMessage.class);
            }
        });
    }

    @Test
    public void aRecordedVoiceIsSentAndKeptUnderItsAudioId() throws Exception {
        final Store.User expert = signIn("voice_expert");
        final Store.User student = signIn("voice_student");
        ChatRoomActivity chat = chatWith("voice_expert", order(student, expert), expert);

        // What AmrRecordController hands the screen when a two-second recording ends.
        File record = new File(chat.getCacheDir(), "record.amr");
        // Only the AMR header and a few more bytes are written; the checks below look at where the
        // file ends up, not at its sound.
        Files.write(record.toPath(), "#!AMR\n||||".getBytes("utf-8"));
        // The screen is called as its recording listener would be: duration 2, the file, ample 0
        // and no timeout.
        chat.onRecordFinished(2, record, 0, false);
        waitFor("the voice on the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Store.Chat c : store().chats) {
                    // cType 3 together with audioTime 2000 picks out this voice message; the
                    // duration of 2 passed above reaches the backend as 2000.
                    if (c.cType == 3 && expert.uid.equals(c.toUid) && c.audioTime == 2000) {
                        return true;
                    }
                }
                return false;
            }
        });
        waitFor("the kept voice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<ChatListItem> kept = ChatDatabaseHelper.getHelper().fetchChatList(student.uid, expert.uid);
                return kept.size() == 1 && kept.get(0).status == 3 && kept.get(0).cType == 3;
            }
        });
        // For a voice row, the kept content is the audio id, which also names the stored file.
        String audioId = ChatDatabaseHelper.getHelper().fetchChatList(student.uid, expert.uid).get(0).content;
        // The recording must now sit at files/voice/<audioId>.amr, apart from the cache file that
        // was handed to the screen.
        assertTrue(new File(new File(chat.getFilesDir(), "voice"), audioId + ".amr").exists());
        assertTrue(rows(chat.findViewById(R.id.chat_room_crv)).contains(SentVoiceMessage.class));
    }
}
