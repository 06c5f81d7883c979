/*
 * Extends NewTopicBrief with two long timestamps and int section and category ids, all parcelled
 * after the parent's fields.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewTopicDetail extends NewTopicBrief implements Parcelable {

    public long createTime;

    public long updateTime;

    public int sectionId;

    public int categoryId;

    public NewTopicDetail() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first. This matches the super(in) call in the Parcel constructor,
        // which must consume them before reading the four fields added here.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.sectionId);
        dest.writeInt(this.categoryId);
    }

    protected NewTopicDetail(Parcel in) {
        super(in);
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.sectionId = in.readInt();
        this.categoryId = in.readInt();
    }

    /**
     * This CREATOR hides the parent's, so reading through NewTopicDetail.CREATOR yields a
     * NewTopicDetail that includes the extra fields.
     */
    public static final Creator<NewTopicDetail> CREATOR = new Creator<NewTopicDetail>() {
        @Override
        public NewTopicDetail createFromParcel(Parcel source) {
            return new NewTopicDetail(source);
        }

        @Override
        public NewTopicDetail[] newArray(int size) {
            return new NewTopicDetail[size];
        }
    };
}
