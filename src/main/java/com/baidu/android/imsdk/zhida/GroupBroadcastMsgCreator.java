/*
 * Creates GroupBroadcastMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupBroadcastMsg;

final public class GroupBroadcastMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupBroadcastMsg createMessage(Parcel parcel) {
        // The GroupBroadcastMsg Parcel constructor does the reading, so the parcel must hold data
        // written for that type.
        return new GroupBroadcastMsg(parcel);
    }

    public GroupBroadcastMsg[] createMessageArray(int size) {
        return new GroupBroadcastMsg[size];
    }
}
