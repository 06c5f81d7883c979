/*
 * Removes every local trace of one group: its groupinfo and groupmember rows matched by group_id,
 * then the group's own message table, whose name DBTableDefine derives from the same id. DROP
 * TABLE IF EXISTS lets that last step pass when the table is absent.
 */
package com.baidu.android.imsdk.zhida;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.imsdk.db.DBTableDefine;
import com.baidu.android.imsdk.db.ITransaction;

public final class GroupDeleteTransaction implements ITransaction {

    final String groupId;

    public GroupDeleteTransaction(String groupId) {
        this.groupId = groupId;
    }

    @Override
    public void execTransaction(SQLiteDatabase db) {
        db.delete("groupinfo", "group_id = ? ",
                new String[]{groupId});
        db.delete("groupmember", "group_id = ? ",
                new String[]{groupId});
        db.execSQL("DROP TABLE IF EXISTS " + DBTableDefine.getGroupMessageTableName(groupId));
    }

}
