/*
 * Reads the bduid column of the cursor's current row as a Long; the cursor must be positioned on a
 * row with that column.
 */
package com.baidu.android.imsdk.zhida;

import android.database.Cursor;

import com.baidu.android.imsdk.db.IResultParse;

public final class UidResultParser implements IResultParse {

    @Override
    public Object onParse(Cursor cursor) {
        return parseBduid(cursor);
    }

    /**
     * 解析bduid
     *
     * @param cursor
     * @return
     */
    public Long parseBduid(Cursor cursor) {
        return cursor.getLong(cursor.getColumnIndex("bduid"));
    }

}
