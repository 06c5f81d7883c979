/*
 * Creates SignleGraphicTextMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;

/**
 * Implements the raw Creator interface, so the overrides return Object, and the typed helpers
 * return SignleGraphicTextMsg.
 */
final public class SingleGraphicTextMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public SignleGraphicTextMsg createMessage(Parcel parcel) {
        return new SignleGraphicTextMsg(parcel);
    }

    public SignleGraphicTextMsg[] createMessageArray(int size) {
        return new SignleGraphicTextMsg[size];
    }
}
