/*
 * Creates GroupMemberDelMsg objects from a Parcel and allocates typed arrays of them, acting as
 * the Parcelable.Creator for that message type.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.GroupMemberDelMsg;

final public class GroupMemberDelMsgCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a GroupMemberDelMsg array of the requested length, every element null, typed as
        // Object[].
        return createMessageArray(size);
    }

    public GroupMemberDelMsg createMessage(Parcel parcel) {
        return new GroupMemberDelMsg(parcel);
    }

    public GroupMemberDelMsg[] createMessageArray(int size) {
        return new GroupMemberDelMsg[size];
    }
}
