package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.group.GroupInfo;

/**
 * @short        GroupInfo Object Creator
 * @type         GroupInfoCreator
 * @purpose      This class is a object creator for GroupInfo data type.
 *
 */

public final class GroupInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createGroupInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newGroupInfoArray(size);
    }
    
    /**
     * Rebuilds a GroupInfo from the parcel. GroupInfo's parcel constructor must read fields in the
     * same order they were written.
     */
    public GroupInfo createGroupInfo(Parcel in) { 
        return new GroupInfo(in);
    }
    
    public GroupInfo[] newGroupInfoArray(int size) { 
        return new GroupInfo[size];
    }
}
