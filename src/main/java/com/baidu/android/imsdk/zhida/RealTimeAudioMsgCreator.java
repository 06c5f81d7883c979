/*
 * Creates RealTimeAudioMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.RealTimeAudioMsg;

final public class RealTimeAudioMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public RealTimeAudioMsg createMessage(Parcel parcel) {
        // The RealTimeAudioMsg Parcel constructor reads the fields, so the parcel must contain
        // data written for that type.
        return new RealTimeAudioMsg(parcel);
    }

    public RealTimeAudioMsg[] createMessageArray(int size) {
        return new RealTimeAudioMsg[size];
    }
}
