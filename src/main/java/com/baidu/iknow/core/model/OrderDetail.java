/*
 * Extends OrderBrief with the parties, times, place, payment, question, cancellation, option and
 * tag data of an order, parcelled after the OrderBrief fields. The write method and the Parcel
 * constructor list the fields in one shared order and must be changed as a pair. CREATOR builds
 * OrderDetail objects from a Parcel.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderDetail extends OrderBrief implements Parcelable {
    public String topicId;

    public String userId;

    public String expertId;

    public long updateTime;

    public long reservedTime;

    public String address;

    public double longitude;

    public double latitude;

    public String location;

    public int payment;

    public int refund;

    public int payType;

    public String introduction;

    public String question;

    public List<QuestionItem> questionList;

    public int cancelReasonId;

    public String cancelReason;

    public List<OptionItem> optionList;

    public long exceedTime;

    public List<TagItem> tagList;

    public OrderDetail() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's seven fields come first, so that super(in) in the reading constructor finds
        // them at the start of the Parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.topicId);
        dest.writeString(this.userId);
        dest.writeString(this.expertId);
        dest.writeLong(this.updateTime);
        dest.writeLong(this.reservedTime);
        dest.writeString(this.address);
        // Longitude is written before latitude, and the constructor reads them in that order.
        // Because both are doubles, swapping only one side would not fail; it would silently
        // exchange the two coordinates.
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.location);
        dest.writeInt(this.payment);
        dest.writeInt(this.refund);
        dest.writeInt(this.payType);
        dest.writeString(this.introduction);
        dest.writeString(this.question);
        // Any of the three typed lists may be null. A null list is written as length -1 and read
        // back as null rather than as an empty list.
        dest.writeTypedList(this.questionList);
        dest.writeInt(this.cancelReasonId);
        dest.writeString(this.cancelReason);
        dest.writeTypedList(this.optionList);
        dest.writeLong(this.exceedTime);
        dest.writeTypedList(this.tagList);
    }

    /**
     * Reads the parent fields through super(in), then each added field in write order.
     */
    protected OrderDetail(Parcel in) {
        super(in);
        this.topicId = in.readString();
        this.userId = in.readString();
        this.expertId = in.readString();
        this.updateTime = in.readLong();
        this.reservedTime = in.readLong();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.location = in.readString();
        this.payment = in.readInt();
        this.refund = in.readInt();
        this.payType = in.readInt();
        this.introduction = in.readString();
        this.question = in.readString();
        this.questionList = in.createTypedArrayList(QuestionItem.CREATOR);
        this.cancelReasonId = in.readInt();
        this.cancelReason = in.readString();
        this.optionList = in.createTypedArrayList(OptionItem.CREATOR);
        this.exceedTime = in.readLong();
        this.tagList = in.createTypedArrayList(TagItem.CREATOR);
    }

    /**
     * Shadows OrderBrief.CREATOR; code that needs an OrderDetail back must use this one.
     */
    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };
}
