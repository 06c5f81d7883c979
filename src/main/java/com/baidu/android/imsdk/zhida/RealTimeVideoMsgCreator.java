/*
 * Creates RealTimeVideoMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.RealTimeVideoMsg;

final public class RealTimeVideoMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public RealTimeVideoMsg createMessage(Parcel parcel) {
        return new RealTimeVideoMsg(parcel);
    }

    public RealTimeVideoMsg[] createMessageArray(int size) {
        // Each slot starts as null, and a negative size throws NegativeArraySizeException.
        return new RealTimeVideoMsg[size];
    }
}
