/*
 * Creates GroupInfoChangeMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupInfoChangeMsg;

final public class GroupInfoChangeMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupInfoChangeMsg createMessage(Parcel parcel) {
        return new GroupInfoChangeMsg(parcel);
    }

    public GroupInfoChangeMsg[] createMessageArray(int size) {
        // The array holds nulls only; a negative size throws NegativeArraySizeException.
        return new GroupInfoChangeMsg[size];
    }
}
