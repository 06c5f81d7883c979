/*
 * Parcelable.Creator for AlertMsg whose untyped interface methods forward to typed helpers that
 * build the message from a Parcel or allocate an empty array.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.AlertMsg;

public final class AlertMsgCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createAlertMsg(source);

    }

    @Override
    public Object[] newArray(int size) {
        return newAlertMsgArray(size);
    }

    public AlertMsg createAlertMsg(Parcel source) {
        // The second constructor argument is always passed as null here.
        return new AlertMsg(source, null);
    }

    public AlertMsg[] newAlertMsgArray(int size) {
        return new AlertMsg[size];
    }

}
