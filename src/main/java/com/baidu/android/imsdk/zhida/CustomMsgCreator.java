/*
 * Creates CustomMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.CustomMsg;

/**
 * Uses the raw Creator interface, so callers who want a typed CustomMsg use createMessage
 * directly.
 */
final public class CustomMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public CustomMsg createMessage(Parcel parcel) {
        return new CustomMsg(parcel);
    }

    public CustomMsg[] createMessageArray(int size) {
        return new CustomMsg[size];
    }
}
