/*
 * Creates PaSync objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.PaSync;

final public class PaSyncCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Delegates to createMessage, widening its PaSync result to Object as the raw interface
        // requires.
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public PaSync createMessage(Parcel parcel) {
        return new PaSync(parcel);
    }

    public PaSync[] createMessageArray(int size) {
        return new PaSync[size];
    }
}
