/*
 * Parcelable.Creator that rebuilds AddFriendMsg objects from a Parcel; the untyped interface
 * methods forward to typed helpers so callers can also get AddFriendMsg results directly.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.AddFriendMsg;

public final class AddFriendMsgCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createAddFriendMsg(source);

    }

    @Override
    public Object[] newArray(int size) {
        return newAddFriendMsgArray(size);
    }

    /**
     * Reads the whole message through AddFriendMsg's Parcel constructor, so the field order
     * matches that class's write side.
     */
    public AddFriendMsg createAddFriendMsg(Parcel source) {
        return new AddFriendMsg(source);
    }

    public AddFriendMsg[] newAddFriendMsgArray(int size) {
        return new AddFriendMsg[size];
    }

}
