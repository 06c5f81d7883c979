/*
 * Parcelable.Creator for AudioMsg whose untyped interface methods forward to typed helpers that
 * build the message from a Parcel or allocate an empty array.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;

public final class AudioMsgCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createAudioMsg(source);

    }

    @Override
    public Object[] newArray(int size) {
        return newAudioMsgArray(size);
    }

    public AudioMsg createAudioMsg(Parcel source) {
        // The second constructor argument is always passed as null here.
        return new AudioMsg(source, null);
    }

    public AudioMsg[] newAudioMsgArray(int size) {
        return new AudioMsg[size];
    }

}
