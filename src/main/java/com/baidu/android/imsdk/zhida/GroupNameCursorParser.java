/*
 * Reads the name column from the current row of a group table cursor, logs it and returns it as
 * the parsed result. The cursor must already be positioned on a row.
 */
package com.baidu.android.imsdk.zhida;

import android.database.Cursor;

import com.baidu.android.imsdk.db.DBGroupTableManager;
import com.baidu.android.imsdk.db.IResultParse;
import com.baidu.android.imsdk.utils.LogUtils;

public class GroupNameCursorParser implements IResultParse {

    final DBGroupTableManager                      dbTableManager;
    
    public GroupNameCursorParser(DBGroupTableManager dbTableManager) {
        this.dbTableManager = dbTableManager;
    }

    @Override
    public Object onParse(Cursor cursor) {
        return parseGroupName(cursor);
    }

    public String parseGroupName(Cursor cursor) {
        String group = cursor.getString(cursor
                .getColumnIndex("name"));
        // The name is written to the debug log under the group table manager tag.
        LogUtils.d("DBGroupTableManager", group);
        return group;
    }
}
