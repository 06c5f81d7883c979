/*
 * Holds four strings (title, tarUrl, cover and content) and parcels them in that order, with
 * CREATOR rebuilding an instance.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalPiece implements Parcelable {
    public String title;

    public String tarUrl;

    public String cover;

    public String content;

    public PersonalPiece() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four values are written with writeString, which accepts null, so each field may
        // still be null after a round trip.
        dest.writeString(this.title);
        dest.writeString(this.tarUrl);
        dest.writeString(this.cover);
        dest.writeString(this.content);
    }

    /**
     * Reads the strings in the order they were written. Since all four share one type, a swapped
     * pair would not fail; it would put one value into the other's field.
     */
    protected PersonalPiece(Parcel in) {
        this.title = in.readString();
        this.tarUrl = in.readString();
        this.cover = in.readString();
        this.content = in.readString();
    }

    public static final Creator<PersonalPiece> CREATOR = new Creator<PersonalPiece>() {
        @Override
        public PersonalPiece createFromParcel(Parcel source) {
            return new PersonalPiece(source);
        }

        @Override
        public PersonalPiece[] newArray(int size) {
            return new PersonalPiece[size];
        }
    };
}
