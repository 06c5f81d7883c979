package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * [模型] 机构专家的机构信息
 */
public class OrgInfo implements Parcelable {
    /**
     * 联系人姓名
     */
    public String contactorName;

    /**
     * 联系人职位
     */
    public String contactorPosition;

    /**
     * 营业执照图片地址（本地选图时为 file 地址）
     */
    public String licenceImg;

    /**
     * 营业执照图片 pid
     */
    public String licenceImgId;

    public OrgInfo() {
    }

    protected OrgInfo(Parcel in) {
        contactorName = in.readString();
        contactorPosition = in.readString();
        licenceImg = in.readString();
        licenceImgId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same order as the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactorName);
        dest.writeString(contactorPosition);
        dest.writeString(licenceImg);
        dest.writeString(licenceImgId);
    }

    public static final Creator<OrgInfo> CREATOR = new Creator<OrgInfo>() {
        @Override
        public OrgInfo createFromParcel(Parcel source) {
            return new OrgInfo(source);
        }

        @Override
        public OrgInfo[] newArray(int size) {
            return new OrgInfo[size];
        }
    };
}
