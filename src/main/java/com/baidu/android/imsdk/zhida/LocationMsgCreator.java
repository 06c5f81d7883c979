/*
 * Creates LocationMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.LocationMsg;

/**
 * Implements the raw Creator interface, so the overrides return Object, while the typed helpers
 * return LocationMsg.
 */
final public class LocationMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public LocationMsg createMessage(Parcel parcel) {
        return new LocationMsg(parcel);
    }

    public LocationMsg[] createMessageArray(int size) {
        return new LocationMsg[size];
    }
}
