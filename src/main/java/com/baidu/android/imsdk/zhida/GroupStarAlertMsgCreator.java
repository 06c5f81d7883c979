/*
 * Creates GroupStarAlertMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupStarAlertMsg;

/**
 * Uses the raw Creator interface, so a caller wanting a typed GroupStarAlertMsg calls
 * createMessage directly.
 */
final public class GroupStarAlertMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupStarAlertMsg createMessage(Parcel parcel) {
        return new GroupStarAlertMsg(parcel);
    }

    public GroupStarAlertMsg[] createMessageArray(int size) {
        return new GroupStarAlertMsg[size];
    }
}
