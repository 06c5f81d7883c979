/*
 * Creates NotifyCustomerMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.NotifyCustomerMsg;

final public class NotifyCustomerMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public NotifyCustomerMsg createMessage(Parcel parcel) {
        return new NotifyCustomerMsg(parcel);
    }

    public NotifyCustomerMsg[] createMessageArray(int size) {
        // The array holds only nulls; a negative size throws NegativeArraySizeException.
        return new NotifyCustomerMsg[size];
    }

}
