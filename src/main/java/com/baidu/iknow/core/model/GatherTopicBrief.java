/*
 * Topic summary for a gathering page with its price, deal count, status code, recommendation text,
 * favorite flag and two service descriptions, carried as an Android Parcelable. writeToParcel
 * writes four strings, three ints, another string, one byte for the boolean, then two nested
 * TopicServiceInfo objects. The protected constructor reads them back in that exact order, and
 * CREATOR wraps it for single items and arrays.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 集合页话题
 * 
 */
public class GatherTopicBrief implements Parcelable {
    public String topicId;
    public String title;
    public String content;
    /**
     * 服务时长
     */
    public String duration;
    /**
     * 交易量
     */
    public int dealNum;
    /**
     * 话题状态，1-自荐，2-专家自荐，3-准入（正常），4-准出（大于推荐分），5-禁止，
     */
    public int status;
    /**
     * 定价
     */
    public int price;
    /**
     * 推荐理由
     */
    public String recommendReason;
    public boolean favorMarked;
    
    public TopicServiceInfo interviewService;
    
    public TopicServiceInfo onlineService;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.topicId);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.duration);
        dest.writeInt(this.dealNum);
        dest.writeInt(this.status);
        dest.writeInt(this.price);
        dest.writeString(this.recommendReason);
        // The boolean is written as a single byte, 1 for true and 0 for false. The constructor
        // treats any nonzero byte as true, so both sides must keep this encoding and position.
        dest.writeByte(this.favorMarked ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.interviewService, flags);
        dest.writeParcelable(this.onlineService, flags);
    }

    public GatherTopicBrief() {
    }

    protected GatherTopicBrief(Parcel in) {
        this.topicId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.duration = in.readString();
        this.dealNum = in.readInt();
        this.status = in.readInt();
        this.price = in.readInt();
        this.recommendReason = in.readString();
        this.favorMarked = in.readByte() != 0;
        // Both services are read with TopicServiceInfo's class loader. Either one may have been
        // written as null and is then restored as null.
        this.interviewService = in.readParcelable(TopicServiceInfo.class.getClassLoader());
        this.onlineService = in.readParcelable(TopicServiceInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<GatherTopicBrief> CREATOR = new Parcelable.Creator<GatherTopicBrief>() {
        @Override
        public GatherTopicBrief createFromParcel(Parcel source) {
            return new GatherTopicBrief(source);
        }

        @Override
        public GatherTopicBrief[] newArray(int size) {
            return new GatherTopicBrief[size];
        }
    };
}
