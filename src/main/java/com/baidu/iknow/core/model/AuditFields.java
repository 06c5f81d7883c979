/*
 * Parcelable audit status for cover, avatar and brief, each a FieldsStatusItem written and read
 * back in that order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuditFields implements Parcelable {
    public FieldsStatusItem cover;
    public FieldsStatusItem avatar;
    public FieldsStatusItem brief;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores each value's class name and accepts null, so any of the three may
        // be absent.
        dest.writeParcelable(this.cover, flags);
        dest.writeParcelable(this.avatar, flags);
        dest.writeParcelable(this.brief, flags);
    }

    public AuditFields() {
    }

    protected AuditFields(Parcel in) {
        // The class loader lets the stored class name resolve; reads must keep the cover, avatar,
        // brief order used when writing.
        this.cover = in.readParcelable(FieldsStatusItem.class.getClassLoader());
        this.avatar = in.readParcelable(FieldsStatusItem.class.getClassLoader());
        this.brief = in.readParcelable(FieldsStatusItem.class.getClassLoader());
    }

    public static final Parcelable.Creator<AuditFields> CREATOR = new Parcelable.Creator<AuditFields>() {
        @Override
        public AuditFields createFromParcel(Parcel source) {
            return new AuditFields(source);
        }

        @Override
        public AuditFields[] newArray(int size) {
            return new AuditFields[size];
        }
    };
}
