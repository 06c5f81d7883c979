/*
 * Parcelable.Creator for ChatSession whose untyped interface methods forward to typed helpers that
 * build a session from a Parcel or allocate an empty array.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.ChatSession;

public final class ChatSessionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createChatSession(source);

    }

    @Override
    public Object[] newArray(int size) {
        return newChatSessionArray(size);
    }

    /**
     * Reads the session through ChatSession's Parcel constructor, so the field order matches that
     * class's write side.
     */
    public ChatSession createChatSession(Parcel source) {
        return new ChatSession(source);
    }

    public ChatSession[] newChatSessionArray(int size) {
        return new ChatSession[size];
    }

}
