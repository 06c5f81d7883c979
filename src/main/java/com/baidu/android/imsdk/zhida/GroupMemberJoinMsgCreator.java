/*
 * Creates GroupMemberJoinMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupMemberJoinMsg;

final public class GroupMemberJoinMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupMemberJoinMsg createMessage(Parcel parcel) {
        // The GroupMemberJoinMsg Parcel constructor reads the fields, so the parcel must contain
        // data written for that type.
        return new GroupMemberJoinMsg(parcel);
    }

    public GroupMemberJoinMsg[] createMessageArray(int size) {
        return new GroupMemberJoinMsg[size];
    }
}
