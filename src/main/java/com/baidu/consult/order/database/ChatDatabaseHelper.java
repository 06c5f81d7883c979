/*
 * Keeps chat messages (ChatListItem rows) in a local SQLite database through OrmLite, behind one
 * lazily built helper tied to the application context. The constructor looks up the DAO that every
 * read and write method below goes through, and onCreate makes the table the first time the
 * database file is created. Reads return one two-way conversation in time order. Writes replace a
 * batch by chatId, rewrite one message in place, or change the avatar on every row from one
 * sender. SQL errors are logged and swallowed, so callers see an empty list or no change rather
 * than an exception.
 */
package com.baidu.consult.order.database;

import android.content.Context;
import android.util.Log;

import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.model.ChatListItem;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import android.database.sqlite.SQLiteDatabase;

public class ChatDatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "ChatDatabaseHelper";

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "chat_secure.db";

    private Dao<ChatListItem, String> mChatDao;

    private static ChatDatabaseHelper sHelper;

    /**
     * The first call builds the helper with the application context; later calls return that same
     * object. The second null check inside the lock stops two threads that both saw null from each
     * building a helper.
     */
    public static ChatDatabaseHelper getHelper() {
        if (sHelper == null) {
            synchronized (ChatDatabaseHelper.class) {
                if (sHelper == null) {
                    Context appContext = KsBaseApplication.getInstance();
                    sHelper = new ChatDatabaseHelper(appContext, DATABASE_NAME, DATABASE_VERSION);
                }
            }
        }
        return sHelper;
    }

    public ChatDatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        initDao();
    }

    /**
     * Fetched once here and reused by every query and update, so a DAO lookup is not paid on each
     * call.
     */
    private void initDao() {
        try {
            mChatDao = getDao(ChatListItem.class);
        } catch (SQLException e) {
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The "if not exists" form keeps a second creation pass from failing on a table that
            // is already there.
            TableUtils.createTableIfNotExists(connectionSource, ChatListItem.class);
        } catch (SQLException e) {
            Log.e(TAG, "onCreate: ", e);
        }
    }

    /**
     * No migration steps run on a version change; the table stays as onCreate made it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Matches messages in both directions and sorts them by createTime ascending, oldest first.
     * With current "a" and target "b", rows a→b and b→a come back but a→c does not. On a SQL error
     * the result is an empty immutable list.
     */
    public List<ChatListItem> fetchChatList(String currentUid, String targetUid) {
        QueryBuilder<ChatListItem, String> queryBuilder = mChatDao.queryBuilder();
        List<ChatListItem> chatListItems;
        try {
            // Each eq().and().eq() chain builds one direction's clause, and or() joins the two on
            // the same Where.
            Where<ChatListItem, String> where = queryBuilder.where();
            where.or(
                    where.eq("fromUid", currentUid).and().eq("toUid", targetUid),
                    where.eq("fromUid", targetUid).and().eq("toUid", currentUid));
            chatListItems = queryBuilder.orderBy("createTime", true).query();
        } catch (SQLException e) {
            Log.e(TAG, "fetchChatList: ", e);
            chatListItems = Collections.emptyList();
        }
        return chatListItems;
    }

    /**
     * A failed create is logged and the method carries on, so a batch caller keeps inserting the
     * remaining items.
     */
    public boolean insertChatItem(ChatListItem chatItem) {
        try {
            mChatDao.create(chatItem);
        } catch (SQLException e) {
            Log.e(TAG, "insertChatItem: ", e);
        }

        return true;
    }

    /**
     * Runs as one OrmLite batch: it first deletes every stored row whose chatId is in the list,
     * then inserts all items, so saving messages already on disk replaces them instead of adding
     * copies. For chatIds [x, y, x] the set is {x, y}, both are deleted, and then three inserts
     * run.
     */
    public void saveChatList(final List<ChatListItem> chatList) {
        try {
            mChatDao.callBatchTasks(new Callable() {
                @Override public Object call() throws Exception {

                    return saveBatch();
                }

                public Boolean saveBatch() throws Exception{

                    // The LinkedHashSet drops repeated chatIds before they go into the IN clause.
                    Set uidSet = new LinkedHashSet<>();
                    for (ChatListItem item : chatList) {
                        uidSet.add(item.chatId);
                    }
                    DeleteBuilder builder = mChatDao.deleteBuilder();
                    builder.where().in("chatId", uidSet);
                    builder.delete();

                    // Inserting through insertChatItem means one bad row is logged without
                    // aborting the rest of the batch.
                    for (ChatListItem item : chatList) {
                        insertChatItem(item);
                    }

                    return false;
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "saveChatList: ", e);
        }

    }

    /**
     * Finds the row by its old chatId and overwrites chatId, status and content from chatItem, so
     * a message can take a new id without being deleted and inserted again.
     */
    public void updateChatItem(String originChatId, ChatListItem chatItem) {
        UpdateBuilder<ChatListItem, String> builder = mChatDao.updateBuilder();
        try {
            builder.updateColumnValue("chatId", chatItem.chatId);
            builder.updateColumnValue("status", chatItem.status);
            // Wrapping content in SelectArg binds it as a statement parameter, so quotes in
            // message text can't break the generated UPDATE.
            builder.updateColumnValue("content", new SelectArg(chatItem.content));
            builder.where().eq("chatId", originChatId);
            builder.update();
        } catch (SQLException e) {
            Log.e(TAG, "updateChatItem: ", e);
        }
    }

    /**
     * Sets fromAvatar on every stored message sent by fromUid, across all conversations.
     */
    public void updateUserAvatar(String fromUid, String fromAvatar) {
        UpdateBuilder<ChatListItem, String> builder = mChatDao.updateBuilder();
        try {
            builder.updateColumnValue("fromAvatar", fromAvatar);
            builder.where().eq("fromUid", fromUid);
            builder.update();
        } catch (SQLException e) {
            Log.e(TAG, "updateChatItem: ", e);
        }
    }
}
