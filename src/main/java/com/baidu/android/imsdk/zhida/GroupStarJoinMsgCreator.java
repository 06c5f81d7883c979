/*
 * Creates GroupStarJoinMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupStarJoinMsg;

final public class GroupStarJoinMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Delegates to createMessage, widening its GroupStarJoinMsg result to Object for the raw
        // interface.
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupStarJoinMsg createMessage(Parcel parcel) {
        return new GroupStarJoinMsg(parcel);
    }

    public GroupStarJoinMsg[] createMessageArray(int size) {
        return new GroupStarJoinMsg[size];
    }
}
