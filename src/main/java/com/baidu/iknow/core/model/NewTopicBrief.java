/*
 * Carries a topic's text, counts, prices, sale status and three typed lists, and moves them across
 * Android Parcels. writeToParcel writes the fields in one fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must change together. CREATOR is the entry point
 * Android uses to rebuild single instances and arrays. copy gives a second object with the same
 * field values.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewTopicBrief implements Parcelable{
    public String topicId;

    public String title;

    public String content;

    public String duration;

    public int dealNum;

    public int commentNum;

    public int status;

    public List<IconBrief> iconList;

    public int price;

    public int onSaleStatus;

    public int onSalePrice;

    public boolean orderAble;

    public List<ContentItem> contentList;

    public int topicType;

    public List<QuestionItem> questionList;

    /**
     * Shallow copy: the three lists are shared by reference, so adding to or removing from
     * contentList on the copy also changes the original's list. Strings and primitives need no
     * deeper copy.
     */
    public NewTopicBrief copy(){
        NewTopicBrief newTopicBrief = new NewTopicBrief();
        newTopicBrief.topicId = this.topicId;
        newTopicBrief.title = this.title;
        newTopicBrief.content = this.content;
        newTopicBrief.duration = this.duration;
        newTopicBrief.dealNum = this.dealNum;
        newTopicBrief.commentNum = this.commentNum;
        newTopicBrief.status = this.status;
        newTopicBrief.iconList = this.iconList;
        newTopicBrief.price = this.price;
        newTopicBrief.onSaleStatus = this.onSaleStatus;
        newTopicBrief.onSalePrice = this.onSalePrice;
        newTopicBrief.orderAble = this.orderAble;
        newTopicBrief.contentList = this.contentList;
        newTopicBrief.topicType = this.topicType;
        newTopicBrief.questionList = this.questionList;
        return newTopicBrief;
    }
    public NewTopicBrief() {
    }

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
        dest.writeInt(this.commentNum);
        dest.writeInt(this.status);
        // writeTypedList records a null list as a length of -1, and createTypedArrayList reads
        // that back as null, so a null list survives the round trip as null.
        dest.writeTypedList(this.iconList);
        dest.writeInt(this.price);
        dest.writeInt(this.onSaleStatus);
        dest.writeInt(this.onSalePrice);
        // The boolean is stored as one byte, 1 for true and 0 for false. The reader treats any
        // nonzero byte as true.
        dest.writeByte(this.orderAble ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.contentList);
        dest.writeInt(this.topicType);
        dest.writeTypedList(this.questionList);
    }

    /**
     * Reads in exactly the order writeToParcel writes. A missed or swapped read shifts every later
     * field; for example, reading an int where the icon list sits would put list data into price.
     */
    protected NewTopicBrief(Parcel in) {
        this.topicId = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.duration = in.readString();
        this.dealNum = in.readInt();
        this.commentNum = in.readInt();
        this.status = in.readInt();
        this.iconList = in.createTypedArrayList(IconBrief.CREATOR);
        this.price = in.readInt();
        this.onSaleStatus = in.readInt();
        this.onSalePrice = in.readInt();
        this.orderAble = in.readByte() != 0;
        this.contentList = in.createTypedArrayList(ContentItem.CREATOR);
        this.topicType = in.readInt();
        this.questionList = in.createTypedArrayList(QuestionItem.CREATOR);
    }

    public static final Creator<NewTopicBrief> CREATOR = new Creator<NewTopicBrief>() {
        @Override
        public NewTopicBrief createFromParcel(Parcel source) {
            return new NewTopicBrief(source);
        }

        @Override
        public NewTopicBrief[] newArray(int size) {
            return new NewTopicBrief[size];
        }
    };
}
