/*
 * Creates ConfirmFriendMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.ConfirmFriendMsg;

final public class ConfirmFriendMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public ConfirmFriendMsg createMessage(Parcel parcel) {
        return new ConfirmFriendMsg(parcel);
    }

    public ConfirmFriendMsg[] createMessageArray(int size) {
        // Java fills the new array with nulls, and a negative size throws
        // NegativeArraySizeException before any element exists.
        return new ConfirmFriendMsg[size];
    }
}
