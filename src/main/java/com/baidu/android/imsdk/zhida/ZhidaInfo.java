/*
 * Holds the descriptive data for one zhida entry and carries it across processes as a Parcelable.
 * The Parcel constructor and writeToParcel share one fixed field order, so the two must change
 * together. isExpire compares softTtl with the clock, and getPy lazily computes and caches the
 * pinyin of name for the PinYinObject interface.
 */
package com.baidu.android.imsdk.zhida;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.baidu.android.imsdk.utils.PinYinUtils;

/**
 * zhida用户/公号/会话信息
 */
public class ZhidaInfo implements Parcelable, PinYinUtils.PinYinObject {

    /**
     * Fifteen days in milliseconds: 15 * 24 * 3600 = 1,296,000 fits in an int, and the trailing
     * 1000L makes the last step long, which gives 1,296,000,000.
     */
    public static final long PERIOD_OF_VALIDITY = 15 * 24 * 3600 * 1000L;

    /**
     * Parcelable.Creator
     */
    public static final Parcelable.Creator<ZhidaInfo> CREATOR = new ZhidaInfoCreator();

    // appid
    private long appid;
    // appkey
    private String apiKey = "";
    // logourl
    private String logoUrl = "";
    // name
    private String name = "";
    // 描述
    private String summary = "";
    // 入口
    private String entry = "";
    // paid
    private long paid = -1;
    // 是否关注
    private boolean subscribe = false;
    // 是否接受小助手消息
    private boolean acceptMsg = false;
    // 状态
    private int status = -1;
    // 软ttl
    private long softTtl;

    /**
     * name的拼音串
     */
    private String pinyin = null;

    /**
     * 创建空的ZhidaInfo对象
     */
    public ZhidaInfo() {
    }

    /**
     * 构造ZhidaInfo对象
     *
     * @param parcelObj
     */
    public ZhidaInfo(Parcel parcelObj) {
        // Reads fields in exactly the order writeToParcel writes them: a long, five strings, a
        // long, two flag ints, an int and a long. A change on either side must be mirrored, or
        // every later field is misread. A string field comes back null if null was written, which
        // replaces its "" default.
        this.appid = parcelObj.readLong();
        this.apiKey = parcelObj.readString();
        this.logoUrl = parcelObj.readString();
        this.name = parcelObj.readString();
        this.summary = parcelObj.readString();
        this.entry = parcelObj.readString();
        this.paid = parcelObj.readLong();
        // Flags travel as ints, and only 1 reads as true, so any other value becomes false.
        this.subscribe = parcelObj.readInt() == 1;
        this.acceptMsg = parcelObj.readInt() == 1;
        this.status = parcelObj.readInt();
        this.softTtl = parcelObj.readLong();
    }

    // appid
    public long getAppid() {
        return appid;
    }

    public void setAppid(long appid) {
        this.appid = appid;
    }

    // apiKey
    @Deprecated
    public String getApiKey() {
        return apiKey;
    }

    @Deprecated
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    // logoUrl
    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    // name
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // summary
    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    // entry
    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    // paid
    public long getPaid() {
        return paid;
    }

    public void setPaid(long paid) {
        this.paid = paid;
    }

    // isSubscribe
    public boolean isSubscribe() {
        return subscribe;
    }

    public void setIsSubscribe(boolean isSubscribe) {
        this.subscribe = isSubscribe;
    }

    // isAcceptMsg
    public boolean isAcceptMsg() {
        return acceptMsg;
    }

    public void setIsAcceptMsg(boolean isAcceptMsg) {
        this.acceptMsg = isAcceptMsg;
    }

    /**
     * Expired when softTtl is more than PERIOD_OF_VALIDITY away from now in either direction,
     * because the difference is absolute. With softTtl = now - 16 days, 16 > 15 gives true; with
     * now - 10 days the result is false; exactly 15 days gives false because the test is strict.
     * An unset softTtl of 0 is decades away, so it counts as expired.
     */
    public boolean isExpire() {
        return Math.abs(softTtl - System.currentTimeMillis()) > PERIOD_OF_VALIDITY;
    }

    public long getSoftTtl() {
        return softTtl;
    }

    public void setSoftTtl(long softTtl) {
        this.softTtl = softTtl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The text leaves out status, softTtl and the cached pinyin.
        StringBuilder sb = new StringBuilder();
        sb.append("ZhidaInfo [ ");
        sb.append(" appid=").append(this.appid).append(",");
        sb.append(" apiKey=").append(this.apiKey).append(", ");
        sb.append(" iconUrl=").append(this.logoUrl).append(", ");
        sb.append(" name=").append(this.name).append(", ");
        sb.append(" desc=").append(this.summary).append(", ");
        sb.append(" entry=").append(this.entry).append(", ");
        sb.append(" paid=").append(this.paid).append(", ");
        sb.append(" isSubscribe=").append(this.subscribe).append(", ");
        sb.append(" isAcceptMsg=").append(this.acceptMsg).append("]");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and encoding must match the Parcel constructor; booleans are written as 1 or
        // 0.
        dest.writeLong(this.appid);
        dest.writeString(this.apiKey);
        dest.writeString(this.logoUrl);
        dest.writeString(this.name);
        dest.writeString(this.summary);
        dest.writeString(this.entry);
        dest.writeLong(this.paid);
        dest.writeInt(subscribe ? 1 : 0);
        dest.writeInt(acceptMsg ? 1 : 0);
        dest.writeInt(this.status);
        dest.writeLong(this.softTtl);
    }

    @Override
    public String getPy() {
        // pinyin is not parcelled, so a freshly unparcelled object computes it on the first call.
        // It is recomputed whenever the cache is null or empty, for example when name converts to
        // nothing.
        if (TextUtils.isEmpty(pinyin)) {
            pinyin = PinYinUtils.getPy(name);
        }

        // A null result is replaced with "", so getPy never returns null.
        if (null == pinyin) {
            pinyin = "";
        }
        return pinyin;
    }
}
