/*
 * Reads the group_id column of the cursor's current row as a String and returns it from onParse;
 * the cursor must be positioned on a row.
 */
package com.baidu.android.imsdk.zhida;

import android.database.Cursor;

import com.baidu.android.imsdk.db.IResultParse;

public final class GroupIdResultParser implements IResultParse {

    @Override
    public Object onParse(Cursor cursor) {
        return parseGroupId(cursor);
    }
    
    /**
     * 解析group_id
     *
     * @param cursor
     * @return
     */
    public String parseGroupId(Cursor cursor) {
        return cursor.getString(cursor.getColumnIndex("group_id"));
    }

}
