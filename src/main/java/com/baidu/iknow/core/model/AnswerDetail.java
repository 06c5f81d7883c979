/*
 * Parcelable full answer that adds text, content items, vote counts and patch answers to
 * AnswerBrief. Its fields are written after the parent's and read back in that same order.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AnswerDetail extends AnswerBrief implements Parcelable {

    public String answer;
    public List<ContentItem> contentList;
    public int positiveVotes;
    public int negativeVotes;
    public int remainAnswerPatchNum;
    public List<PatchAnswerItem> patchAnswerList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first, matching super(in) in the constructor; changing either order
        // would misread every later field.
        super.writeToParcel(dest, flags);
        dest.writeString(answer);
        // writeTypedList marks a null list, so createTypedArrayList gives null back for it rather
        // than an empty list.
        dest.writeTypedList(contentList);
        dest.writeInt(positiveVotes);
        dest.writeInt(negativeVotes);
        dest.writeInt(remainAnswerPatchNum);
        dest.writeTypedList(patchAnswerList);
    }

    public AnswerDetail() {
    }

    protected AnswerDetail(Parcel in) {
        super(in);
        this.answer = in.readString();
        // Each list is rebuilt with its element type's CREATOR, so ContentItem and PatchAnswerItem
        // must be Parcelable.
        this.contentList = in.createTypedArrayList(ContentItem.CREATOR);
        this.positiveVotes = in.readInt();
        this.negativeVotes = in.readInt();
        this.remainAnswerPatchNum = in.readInt();
        this.patchAnswerList = in.createTypedArrayList(PatchAnswerItem.CREATOR);
    }

    /**
     * Shadows AnswerBrief.CREATOR so unparceling this class builds an AnswerDetail with all its
     * fields.
     */
    public static final Creator<AnswerDetail> CREATOR = new Creator<AnswerDetail>() {
        @Override
        public AnswerDetail createFromParcel(Parcel source) {
            return new AnswerDetail(source);
        }

        @Override
        public AnswerDetail[] newArray(int size) {
            return new AnswerDetail[size];
        }
    };
}
