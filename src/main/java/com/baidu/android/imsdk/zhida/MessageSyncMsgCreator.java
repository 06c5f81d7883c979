/*
 * Creates MessageSyncMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.MessageSyncMsg;

final public class MessageSyncMsgCreator implements Parcelable.Creator{
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public MessageSyncMsg createMessage(Parcel parcel) {
        return new MessageSyncMsg(parcel);
    }

    public MessageSyncMsg[] createMessageArray(int size) {
        // Every element starts as null, and a negative size throws NegativeArraySizeException.
        return new MessageSyncMsg[size];
    }
}
