/*
 * Creates MultiGraphicTextMsg.Article objects, the nested type rather than the message itself,
 * from a Parcel, and allocates typed arrays of them as a Parcelable.Creator.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.android.imsdk.chatmessage.messages.MultiGraphicTextMsg;

final public class MultiGraphicTextArticleCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createMessage(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createMessageArray(size);
    }

    public MultiGraphicTextMsg.Article createMessage(Parcel parcel) {
        // The Article Parcel constructor does the reading, so the parcel must hold one Article's
        // data, not a whole message.
        return new MultiGraphicTextMsg.Article(parcel);
    }

    public MultiGraphicTextMsg.Article[] createMessageArray(int size) {
        return new MultiGraphicTextMsg.Article[size];
    }
}
