/*
 * Extends the user summary with private and account data: names, contact ids, identity card info,
 * status, order limit, balance, timestamps, content and icon lists, audit state and organization.
 * All of it moves across Android Parcels. Each parcel starts with the UserBrief fields, written by
 * super.writeToParcel and read by super(in), followed by this class's 30 fields in one shared
 * order. copy builds a shallow UserDetail that shares every list and nested object with the
 * source.
 */
package com.baidu.iknow.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * [模型] 用户详细信息
 */
public class UserDetail extends UserBrief implements Parcelable {

    /**
     * 用户昵称
     */
    public String nickName;

    /**
     * 真实姓名
     */
    public String realName;

    /**
     * 用户所属公司
     */
    public String company;

    /**
     * 用户简介
     */
    public String brief;

    /**
     * 用户邮箱
     */
    public String eMail;

    /**
     * 用户微信号
     */
    public String weChatId;

    /**
     * 用户微博号
     */
    public String weiboId;

    /**
     * 用户身份证号
     */
    public String citizenId;

    /**
     * 用户身份证图片id
     */
    public String citizenCardImgId;

    /**
     * 用户身份证图片
     */
    public String citizenCardImg;

    /**
     * 账户状态
     */
    public int status;

    /**
     * 最大可同时接取订单数
     */
    public int maxOrderCount;

    /**
     * 限制类型
     */
    public String limitType;

    /**
     * 用户性别
     */
    public int gender;

    /**
     * 账户余额
     */
    public int balance;

    /**
     * 账户创建时间
     */
    public long createTime;

    /**
     * 用户被封号理由
     */
    public String banReason;

    /**
     * 用户更新时间
     */
    public long updateTime;

    /**
     * 用户电话的展示方式
     */
    public int phoneDisplay;

    /**
     * {@link PersonalPiece} 个人信息片段
     */
    public List<PersonalPiece> personalPieceList;

    /**
     * {@link ContentItem} 内容列表
     */
    public List<ContentItem> contentList;

    /**
     * {@link com.baidu.iknow.core.model.IconBrief}
     * 图标列表
     */
    public List<IconBrief> iconList;

    /**
     * AuditFields
     * 审核中的字段状态
     */
    public AuditFields fieldsCacheStatus;

    /**
     * 用户信息审核状态
     */
    public int userCacheStatus;

    /**
     * 视频链接
     */
    public String videoUrl;

    /**
     * 用户是否有未支付订单
     */
    public int hasUnpayOrder;

    /**
     * 机构信息
     */
    public OrgInfo orgInfo;

    /**
     * 参考信息
     */
    public String reference;

    /**
     * 审核中的头像
     */
    public String auditAvatar;

    /**
     * 审核中的头像 id
     */
    public String auditAvatarId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must come first, because the Parcel constructor calls super(in) before reading anything,
        // so the UserBrief block has to precede this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.nickName);
        dest.writeString(this.realName);
        dest.writeString(this.company);
        dest.writeString(this.brief);
        dest.writeString(this.eMail);
        dest.writeString(this.weChatId);
        dest.writeString(this.weiboId);
        dest.writeString(this.citizenId);
        dest.writeString(this.citizenCardImgId);
        dest.writeString(this.citizenCardImg);
        dest.writeInt(this.status);
        dest.writeInt(this.maxOrderCount);
        dest.writeString(this.limitType);
        dest.writeInt(this.gender);
        dest.writeInt(this.balance);
        // createTime and updateTime are longs and must be read with readLong; an int read here
        // would misalign every field after it.
        dest.writeLong(this.createTime);
        dest.writeString(this.banReason);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.phoneDisplay);
        // Three typed lists in a fixed order, each stored as a size (or -1 for null) followed by
        // its elements.
        dest.writeTypedList(this.personalPieceList);
        dest.writeTypedList(this.contentList);
        dest.writeTypedList(this.iconList);
        // writeParcelable records the class name before the object, so the matching readParcelable
        // can find the creator, and a null value reads back as null.
        dest.writeParcelable(this.fieldsCacheStatus, flags);
        dest.writeInt(this.userCacheStatus);
        dest.writeString(this.videoUrl);
        // hasUnpayOrder is an int, not a boolean, so it is written and read as a full int.
        dest.writeInt(this.hasUnpayOrder);
        dest.writeParcelable(this.orgInfo, flags);
        dest.writeString(this.reference);
        dest.writeString(this.auditAvatar);
        dest.writeString(this.auditAvatarId);
    }

    public UserDetail() {
    }

    protected UserDetail(Parcel in) {
        // Reads the 25 UserBrief fields first, leaving the parcel positioned at nickName.
        super(in);
        this.nickName = in.readString();
        this.realName = in.readString();
        this.company = in.readString();
        this.brief = in.readString();
        this.eMail = in.readString();
        this.weChatId = in.readString();
        this.weiboId = in.readString();
        this.citizenId = in.readString();
        this.citizenCardImgId = in.readString();
        this.citizenCardImg = in.readString();
        this.status = in.readInt();
        this.maxOrderCount = in.readInt();
        this.limitType = in.readString();
        this.gender = in.readInt();
        this.balance = in.readInt();
        this.createTime = in.readLong();
        this.banReason = in.readString();
        this.updateTime = in.readLong();
        this.phoneDisplay = in.readInt();
        // Each list needs its element type's CREATOR; a list written as null reads back as null.
        this.personalPieceList = in.createTypedArrayList(PersonalPiece.CREATOR);
        this.contentList = in.createTypedArrayList(ContentItem.CREATOR);
        this.iconList = in.createTypedArrayList(IconBrief.CREATOR);
        // Uses the AuditFields class loader so the class named in the parcel can be resolved.
        this.fieldsCacheStatus = in.readParcelable(AuditFields.class.getClassLoader());
        this.userCacheStatus = in.readInt();
        this.videoUrl = in.readString();
        this.hasUnpayOrder = in.readInt();
        // Same pattern for orgInfo, which is written after hasUnpayOrder and read at that same
        // spot.
        this.orgInfo = in.readParcelable(OrgInfo.class.getClassLoader());
        this.reference = in.readString();
        this.auditAvatar = in.readString();
        this.auditAvatarId = in.readString();
    }

    /**
     * Hides UserBrief.CREATOR. readParcelable picks this one from the class name written with a
     * UserDetail, so the subclass fields are restored too.
     */
    public static final Creator<UserDetail> CREATOR = new Creator<UserDetail>() {
        @Override
        public UserDetail createFromParcel(Parcel source) {
            return new UserDetail(source);
        }

        @Override
        public UserDetail[] newArray(int size) {
            return new UserDetail[size];
        }
    };

    /**
     * Overrides UserBrief.copy with a UserDetail return type. It does not call super.copy, which
     * would build a plain UserBrief, so it repeats every parent assignment before adding its own.
     * The copy is shallow: Strings and primitives are copied, while the lists, fieldsCacheStatus
     * and orgInfo point to the same objects as the source, so mutating them affects both.
     */
    @Override
    public UserDetail copy() {
        UserDetail copy = new UserDetail();
        copy.userId = userId;
        copy.displayName = displayName;
        copy.cityId = cityId;
        copy.cityName = cityName;
        copy.region = region;
        copy.title = title;
        copy.avatarChanged = avatarChanged;
        copy.avatar = avatar;
        copy.avatarId = avatarId;
        copy.dealNum = dealNum;
        copy.favorNum = favorNum;
        copy.score = score;
        copy.commentNum = commentNum;
        copy.role = role;
        copy.profession = profession;
        copy.cover = cover;
        copy.coverId = coverId;
        copy.userType = userType;
        copy.limitFreeAble = limitFreeAble;
        copy.orderAble = orderAble;
        copy.phone = phone;
        copy.couponLimit = couponLimit;
        copy.liveProtocolAgreed = liveProtocolAgreed;
        copy.helpNum = helpNum;
        // The parent fields end here; a field added to UserBrief needs its own line above this
        // point too.
        copy.categoryList = categoryList;
        copy.nickName = nickName;
        copy.realName = realName;
        copy.company = company;
        copy.brief = brief;
        copy.eMail = eMail;
        copy.weChatId = weChatId;
        copy.weiboId = weiboId;
        copy.citizenId = citizenId;
        copy.citizenCardImgId = citizenCardImgId;
        copy.citizenCardImg = citizenCardImg;
        copy.status = status;
        copy.maxOrderCount = maxOrderCount;
        copy.limitType = limitType;
        copy.gender = gender;
        copy.balance = balance;
        copy.createTime = createTime;
        copy.banReason = banReason;
        copy.updateTime = updateTime;
        copy.phoneDisplay = phoneDisplay;
        // These list references are shared, not duplicated.
        copy.personalPieceList = personalPieceList;
        copy.contentList = contentList;
        copy.iconList = iconList;
        copy.fieldsCacheStatus = fieldsCacheStatus;
        copy.userCacheStatus = userCacheStatus;
        copy.videoUrl = videoUrl;
        copy.hasUnpayOrder = hasUnpayOrder;
        copy.orgInfo = orgInfo;
        copy.reference = reference;
        copy.auditAvatar = auditAvatar;
        copy.auditAvatarId = auditAvatarId;
        return copy;
    }
}
