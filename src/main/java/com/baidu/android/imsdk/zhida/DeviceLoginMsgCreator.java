/*
 * Creates DeviceLoginMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.DeviceLoginMsg;

final public class DeviceLoginMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public DeviceLoginMsg createMessage(Parcel parcel) {
        return new DeviceLoginMsg(parcel);
    }

    public DeviceLoginMsg[] createMessageArray(int size) {
        // Every slot of the returned array starts as null; a negative size throws
        // NegativeArraySizeException.
        return new DeviceLoginMsg[size];
    }
}
