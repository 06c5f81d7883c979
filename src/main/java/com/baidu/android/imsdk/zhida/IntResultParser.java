/*
 * Returns the int in the first column of the cursor's current row, boxed as an Integer, whatever
 * that column is named.
 */
package com.baidu.android.imsdk.zhida;

import android.database.Cursor;

import com.baidu.android.imsdk.db.IResultParse;

public final class IntResultParser implements IResultParse {

    @Override
    public Object onParse(Cursor cursor) {
        return parseInt(cursor);
    }

    /**
     * 解析第一列的整数值
     *
     * @param cursor
     * @return
     */
    public Integer parseInt(Cursor cursor) {
        return cursor.getInt(0);
    }

}
