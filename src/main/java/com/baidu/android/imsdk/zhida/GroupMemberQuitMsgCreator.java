/*
 * Creates GroupMemberQuitMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupMemberQuitMsg;

final public class GroupMemberQuitMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupMemberQuitMsg createMessage(Parcel parcel) {
        return new GroupMemberQuitMsg(parcel);
    }

    public GroupMemberQuitMsg[] createMessageArray(int size) {
        // Elements start as null, and a negative size throws NegativeArraySizeException.
        return new GroupMemberQuitMsg[size];
    }

}
