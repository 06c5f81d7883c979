/*
 * Turns the current row of a group table cursor into a GroupInfo holding that row's group id and
 * active state. The cursor must already be positioned on a row.
 */
package com.baidu.android.imsdk.zhida;

import android.database.Cursor;

import com.baidu.android.imsdk.db.DBGroupTableManager;
import com.baidu.android.imsdk.db.IResultParse;
import com.baidu.android.imsdk.group.GroupInfo;

public class GroupInfoCursorParser implements IResultParse {

    final DBGroupTableManager                      dbTableManager;

    public GroupInfoCursorParser(DBGroupTableManager dbTableManager) {
        this.dbTableManager = dbTableManager;
    }

    @Override
    public Object onParse(Cursor cursor) {
        return parseGroupInfo(cursor);
    }

    public GroupInfo parseGroupInfo(Cursor cursor) {
        String group_id = cursor.getString(cursor
                .getColumnIndex("group_id"));
        // The active_state value is copied unchanged into the GroupInfo through setState after the
        // object is built from the id.
        int active_state = cursor.getInt(cursor.getColumnIndex("active_state"));
        GroupInfo groupInfo = new GroupInfo(group_id);
        groupInfo.setState(active_state);
        return groupInfo;
    }

}
