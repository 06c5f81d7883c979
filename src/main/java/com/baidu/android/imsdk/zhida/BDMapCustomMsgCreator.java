/*
 * Creates BDMapCustomMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.BDMapCustomMsg;

/**
 * Implements the raw Parcelable.Creator, so the overrides return Object, while createMessage and
 * createMessageArray give typed results.
 */
final public class BDMapCustomMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public BDMapCustomMsg createMessage(Parcel parcel) {
        return new BDMapCustomMsg(parcel);
    }

    public BDMapCustomMsg[] createMessageArray(int size) {
        return new BDMapCustomMsg[size];
    }
}
