/*
 * Exercises ChatDatabaseHelper on its own database file: rows go in through insertChatItem,
 * saveChatList and updateChatItem and are read back with fetchChatList for a pair of uids. Rows
 * are compared by their chat ids joined in fetched order, which checks membership, order and
 * duplicates in one string.
 */
package com.baidu.consult.order.database;

import static org.junit.Assert.assertEquals;

import com.baidu.iknow.core.model.ChatListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * The chat database keeps the messages of a conversation: both directions, oldest first, one row
 * per chat id.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatDatabaseHelperTest {

    private ChatDatabaseHelper db;

    @Before
    public void setUp() {
        // A named file with version 1 instead of the app's default database; Robolectric gives
        // each test fresh application data, so rows from earlier tests are not seen.
        db = new ChatDatabaseHelper(RuntimeEnvironment.getApplication(), "chat_test.db", 1);
    }

    @After
    public void tearDown() {
        // Closed after each test so the helper's connection is not left open into the next one.
        db.close();
    }

    private static ChatListItem chat(String id, String from, String to, long time, String content) {
        ChatListItem item = new ChatListItem();
        item.chatId = id;
        item.fromUid = from;
        item.toUid = to;
        item.createTime = time;
        item.content = content;
        // Every row gets cType 1; the tests here vary only ids, directions, times and content.
        item.cType = 1;
        return item;
    }

    private static String ids(List<ChatListItem> list) {
        StringBuilder sb = new StringBuilder();
        for (ChatListItem item : list) {
            sb.append(item.chatId).append(' ');
        }
        // Ids are joined with spaces and trimmed, e.g. c1, c2, c3 give "c1 c2 c3", and an empty
        // list gives "".
        return sb.toString().trim();
    }

    @Test
    public void fetchesBothDirectionsOfOneConversationOldestFirst() {
        // The rows are inserted out of time order, so the expected "c1 c2 c3" can only come from
        // sorting by createTime 100, 200, 300.
        db.insertChatItem(chat("c3", "me", "you", 300, "third"));
        db.insertChatItem(chat("c1", "me", "you", 100, "first"));
        db.insertChatItem(chat("c2", "you", "me", 200, "second"));
        // x1 also comes from me but goes to other, so it must appear only in that pair's list.
        db.insertChatItem(chat("x1", "me", "other", 150, "elsewhere"));

        assertEquals("c1 c2 c3", ids(db.fetchChatList("me", "you")));
        assertEquals("c1 c2 c3", ids(db.fetchChatList("you", "me")));
        assertEquals("x1", ids(db.fetchChatList("me", "other")));
    }

    @Test
    public void savingTheSameMessagesTwiceKeepsOneRowEach() {
        List<ChatListItem> page = Arrays.asList(chat("s1", "you", "me", 10, "a"), chat("s2", "me", "you", 20, "b"));
        db.saveChatList(page);
        // New objects with the same chat ids, so a second row for each would show up if saving did
        // not replace rows by id.
        db.saveChatList(Arrays.asList(chat("s1", "you", "me", 10, "a"), chat("s2", "me", "you", 20, "b")));

        assertEquals("s1 s2", ids(db.fetchChatList("me", "you")));
    }

    @Test
    public void aSentMessageIsKeptUnderItsServerIdWithItsQuotes() {
        // The apostrophe and double quotes check that the text survives both the insert and the
        // update unchanged.
        ChatListItem local = chat("local_1", "me", "you", 10, "it's \"quoted\"");
        local.status = 1;
        db.insertChatItem(local);

        ChatListItem sent = chat("900", "me", "you", 10, local.content);
        sent.status = 3;
        // The update is keyed by the old id local_1, and replaces both the id and the status.
        db.updateChatItem("local_1", sent);

        List<ChatListItem> list = db.fetchChatList("me", "you");
        assertEquals("900", ids(list));
        assertEquals(3, list.get(0).status);
        assertEquals("it's \"quoted\"", list.get(0).content);
    }
}
