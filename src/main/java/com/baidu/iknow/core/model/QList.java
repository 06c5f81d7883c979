/*
 * Pairs a title with a list of HelpQuestion objects and parcels them, title first, with CREATOR
 * rebuilding an instance.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QList implements Parcelable{

    public String title;

    public List<HelpQuestion> question;

    public QList(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The list is rebuilt through HelpQuestion.CREATOR, so each HelpQuestion's own write and
        // read order must agree for this list to come back intact.
        dest.writeTypedList(this.question);
    }

    protected QList(Parcel in) {
        this.title = in.readString();
        this.question = in.createTypedArrayList(HelpQuestion.CREATOR);
    }

    public static final Parcelable.Creator<QList> CREATOR = new Parcelable.Creator<QList>() {
        @Override
        public QList createFromParcel(Parcel source) {
            return new QList(source);
        }

        @Override
        public QList[] newArray(int size) {
            return new QList[size];
        }
    };
}
