/*
 * Creates CouponMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.CouponMsg;

final public class CouponMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public CouponMsg createMessage(Parcel parcel) {
        // The CouponMsg Parcel constructor reads the fields, so the parcel must hold data written
        // for a CouponMsg.
        return new CouponMsg(parcel);
    }

    public CouponMsg[] createMessageArray(int size) {
        return new CouponMsg[size];
    }
}
