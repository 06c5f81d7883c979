/*
 * Runs as one step inside a database transaction. It executes the given SQL statement first, then
 * inserts the given values into the groupinfo table and logs the returned row id.
 */
package com.baidu.android.imsdk.zhida;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.baidu.android.imsdk.db.ITransaction;
import com.baidu.android.imsdk.utils.LogUtils;

/**
 * 向数据库中插入群组信息
 *
 */
public final class GroupInfoInsertTransaction implements ITransaction {

    final String        sql;
    final ContentValues values;
    
    public GroupInfoInsertTransaction(String sql, ContentValues values) {
        this.sql    = sql;
        this.values = values;
    }
    
    @Override
    public void execTransaction(SQLiteDatabase db) {
        db.execSQL(sql);
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, and that
        // result only appears in the log.
        long id = db.insert("groupinfo", null, values);
        LogUtils.d("GroupInfoDAOImpl", "insertret : " + id);
    }
}
