/*
 * Holds a question's title and content and lets Android pass it between components as a
 * Parcelable; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpQuestion implements Parcelable {

    public String title;
    public String content;

    public HelpQuestion() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them; swapping title and
     * content here would silently exchange their values.
     */
    protected HelpQuestion(Parcel in) {
        title = in.readString();
        content = in.readString();
    }

    public static final Parcelable.Creator<HelpQuestion> CREATOR = new Parcelable.Creator<HelpQuestion>() {
        @Override
        public HelpQuestion createFromParcel(Parcel source) {
            return new HelpQuestion(source);
        }

        @Override
        public HelpQuestion[] newArray(int size) {
            return new HelpQuestion[size];
        }
    };
}
