/*
 * Creates DialogSyncMsg objects from a Parcel and allocates typed arrays of them, acting as the
 * Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.DialogSyncMsg;

final public class DialogSyncMsgCreator implements Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel parcel) {
        // Delegates to the typed createMessage, widening its DialogSyncMsg result to Object as the
        // raw interface requires.
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public DialogSyncMsg createMessage(Parcel parcel) {
        return new DialogSyncMsg(parcel);
    }

    public DialogSyncMsg[] createMessageArray(int size) {
        return new DialogSyncMsg[size];
    }
}
