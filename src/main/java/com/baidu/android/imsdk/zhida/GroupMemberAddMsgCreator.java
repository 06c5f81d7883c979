/*
 * Creates GroupMemberAddMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupMemberAddMsg;

/**
 * Implements the raw Parcelable.Creator, so the overrides return Object, and the typed helpers
 * return GroupMemberAddMsg.
 */
final public class GroupMemberAddMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupMemberAddMsg createMessage(Parcel parcel) {
        return new GroupMemberAddMsg(parcel);
    }

    public GroupMemberAddMsg[] createMessageArray(int size) {
        return new GroupMemberAddMsg[size];
    }
}
