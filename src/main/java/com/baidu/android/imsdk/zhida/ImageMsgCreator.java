/*
 * Creates ImageMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;

final public class ImageMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public ImageMsg createMessage(Parcel parcel) {
        return new ImageMsg(parcel);
    }

    public ImageMsg[] createMessageArray(int size) {
        // The array's slots start as null; a negative size throws NegativeArraySizeException.
        return new ImageMsg[size];
    }

}
