/*
 * Builds a GroupMember from the cursor's current row, reading group_id, join_time, role, name,
 * bduid, uk and status by column name.
 */
package com.baidu.android.imsdk.zhida;

import android.database.Cursor;

import com.baidu.android.imsdk.db.IResultParse;
import com.baidu.android.imsdk.group.GroupMember;

public final class GroupMemberResultParser implements IResultParse {

    @Override
    public Object onParse(Cursor cursor) {
        return parseGroupMember(cursor);
    }

    /**
     * 解析群成员信息
     * 
     * @param cursor
     * @return
     */
    public GroupMember parseGroupMember(Cursor cursor) {
        String gid = cursor.getString(cursor.getColumnIndex("group_id"));
        long joinTime = cursor.getLong(cursor.getColumnIndex("join_time"));
        int role = cursor.getInt(cursor.getColumnIndex("role"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        long id = cursor.getLong(cursor.getColumnIndex("bduid"));
        long uk = cursor.getLong(cursor.getColumnIndex("uk"));
        int status = cursor.getInt(cursor.getColumnIndex("status"));
        // The constructor takes its arguments in a different order from the reads: uk comes before
        // name and bduid, and join time is last. Status is not a constructor argument and is
        // applied through setValid.
        GroupMember member = new GroupMember(gid, uk, name, id, role, joinTime);
        member.setValid(status);
        return member;
    }

}
