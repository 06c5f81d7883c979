package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.group.GroupMember;

/**
 * @short        GroupMember Object Creator
 * @type         GroupMemberCreator
 * @purpose      This class is a object creator for GroupMember data type.
 *
 */

public final class GroupMemberCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createGroupMember(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newGroupMemberArray(size);
    }
    
    /**
     * Rebuilds a GroupMember from the parcel. Its parcel constructor must read fields in the order
     * they were written.
     */
    public GroupMember createGroupMember(Parcel in) { 
        return new GroupMember(in);
    }
    
    /**
     * The new array's entries start as null.
     */
    public GroupMember[] newGroupMemberArray(int size) { 
        return new GroupMember[size];
    }
}
