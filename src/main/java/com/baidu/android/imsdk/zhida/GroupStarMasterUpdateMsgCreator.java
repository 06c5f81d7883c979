/*
 * Creates GroupStarMasterUpdateMsg objects from a Parcel and allocates typed arrays of them,
 * acting as the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupStarMasterUpdateMsg;

final public class GroupStarMasterUpdateMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public GroupStarMasterUpdateMsg createMessage(Parcel parcel) {
        // All reading happens in the GroupStarMasterUpdateMsg Parcel constructor, so the parcel
        // must hold data written for that type.
        return new GroupStarMasterUpdateMsg(parcel);
    }

    public GroupStarMasterUpdateMsg[] createMessageArray(int size) {
        return new GroupStarMasterUpdateMsg[size];
    }
}
