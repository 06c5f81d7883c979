/*
 * Submits an expert profile to the user expertadd path. The constructor takes seventeen values in
 * a fixed order, and createParams sends each as a form field keyed by its own field name. Only
 * cityId is an int. Every other value is sent as a string, including the fields named avatar,
 * cover and citizenCardImg, so nothing is attached as a file part here. The reply is typed as
 * ExpertAddV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertAddRequest extends RxBaseRequest<ExpertAddV1Model> {
    private String realName;
    private String company;
    private String title;
    private String phone;
    private String eMail;
    private int cityId;
    private String avatar;
    private String categoryIds;
    private String region;
    private String citizenId;
    private String brief;
    private String cover;
    private String weChatId;
    private String weiboId;
    private String citizenCardImg;
    private String topicListStr;
    private String reference;

    /**
     * Sixteen of the seventeen arguments are Strings, so swapping two of them still compiles and
     * sends values under the wrong keys; callers must keep the declared order.
     */
    public ExpertAddRequest(String realName, String company, String title, String phone, String eMail, int cityId, String avatar, String categoryIds, String region, String citizenId, String brief, String cover, String weChatId, String weiboId, String citizenCardImg, String topicListStr, String reference) {
        this.realName = realName;
        this.company = company;
        this.title = title;
        this.phone = phone;
        this.eMail = eMail;
        this.cityId = cityId;
        this.avatar = avatar;
        this.categoryIds = categoryIds;
        this.region = region;
        this.citizenId = citizenId;
        this.brief = brief;
        this.cover = cover;
        this.weChatId = weChatId;
        this.weiboId = weiboId;
        this.citizenCardImg = citizenCardImg;
        this.topicListStr = topicListStr;
        this.reference = reference;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertadd";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // Keys are written in the same order as the constructor arguments, with one putParam call
        // per string field.
        RequestParams params = new RequestParams();
        params.putParam("realName", realName);
        params.putParam("company", company);
        params.putParam("title", title);
        params.putParam("phone", phone);
        // The key is eMail with exactly this casing.
        params.putParam("eMail", eMail);
        // cityId goes out through putInt and is the only numeric field in this request.
        params.putInt("cityId", cityId);
        params.putParam("avatar", avatar);
        params.putParam("categoryIds", categoryIds);
        params.putParam("region", region);
        params.putParam("citizenId", citizenId);
        params.putParam("brief", brief);
        params.putParam("cover", cover);
        params.putParam("weChatId", weChatId);
        params.putParam("weiboId", weiboId);
        params.putParam("citizenCardImg", citizenCardImg);
        params.putParam("topicListStr", topicListStr);
        params.putParam("reference", reference);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
