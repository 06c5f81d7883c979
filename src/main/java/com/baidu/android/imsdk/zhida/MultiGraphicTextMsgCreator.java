/*
 * Creates MultiGraphicTextMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;

/**
 * Implements the raw Creator interface; use createMessage directly when you need a typed
 * MultiGraphicTextMsg.
 */
final public class MultiGraphicTextMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public MultiGraphicTextMsg createMessage(Parcel parcel) {
        return new MultiGraphicTextMsg(parcel);
    }

    public MultiGraphicTextMsg[] createMessageArray(int size) {
        return new MultiGraphicTextMsg[size];
    }
}
