/*
 * Reads the msgid column of the current row as a Long; a null cursor yields -1L instead of
 * throwing.
 */
package com.baidu.android.imsdk.zhida;

import android.database.Cursor;

import com.baidu.android.imsdk.db.IResultParse;

public final class MsgIdResultParser implements IResultParse {

    @Override
    public Object onParse(Cursor cursor) {
        return parseMsgId(cursor);
    }

    /**
     * 解析msgid
     *
     * @param cursor
     * @return
     */
    public Long parseMsgId(Cursor cursor) {
        return cursor != null ? cursor.getLong(cursor.getColumnIndex("msgid"))
                : -1L;
    }

}
