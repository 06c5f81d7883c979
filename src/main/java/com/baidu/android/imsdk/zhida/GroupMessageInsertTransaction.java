/*
 * Moves one group message into its stored form. The prepared values are inserted into the
 * per-group message table named from the message's contacter, and the row with the given local id
 * is then deleted from grouplocalmessage.
 */
package com.baidu.android.imsdk.zhida;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.db.DBTableDefine;
import com.baidu.android.imsdk.db.ITransaction;

public final class GroupMessageInsertTransaction implements ITransaction {

    final ChatMsg message;
    final ContentValues values;
    final long localId;

    public GroupMessageInsertTransaction(ChatMsg msg, ContentValues values, long id) {
        this.message = msg;
        this.values = values;
        this.localId = id;
    }

    @Override
    public void execTransaction(SQLiteDatabase db) {
        db.insert(DBTableDefine.getGroupMessageTableName(String.valueOf(message.getContacter())),
                null, values);
        // The delete matches on _id alone, so localId must be the grouplocalmessage row id.
        db.delete("grouplocalmessage", "_id = ? ",
                new String[]{String.valueOf(localId)});
    }

}
