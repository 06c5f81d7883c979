/*
 * Sends seventeen values to the user orgadd endpoint and returns an OrgAddV1Model. The constructor
 * takes them by position and stores each in a field of the same name. createParams then copies
 * every field into a new RequestParams under a key spelled like that field.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.OrgAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class OrgAddRequest extends RxBaseRequest<OrgAddV1Model> {

    private String realName;
    private String title;
    private String contactorName;
    private String contactorPosition;
    private String phone;
    private String eMail;
    private int cityId;
    private String region;
    private String licenceImg;
    private String citizenId;
    private String citizenCardImg;
    private String weChatId;
    private String weiboId;
    private String reference;
    private String avatar;
    private String categoryIds;
    private String brief;

    /**
     * Sixteen of the seventeen parameters are Strings, so passing two of them in the wrong order
     * compiles and puts each value under the other's key; cityId, the seventh, is the only int.
     */
    public OrgAddRequest(String realName, String title, String contactorName, String contactorPosition, String phone,
                         String eMail, int cityId, String region, String licenceImg, String citizenId, String citizenCardImg,
                         String weChatId, String weiboId, String reference, String avatar, String categoryIds, String brief) {
        this.realName = realName;
        this.title = title;
        this.contactorName = contactorName;
        this.contactorPosition = contactorPosition;
        this.phone = phone;
        this.eMail = eMail;
        // cityId is the only numeric field and is later put with putInt; every other value goes
        // through putParam.
        this.cityId = cityId;
        this.region = region;
        this.licenceImg = licenceImg;
        this.citizenId = citizenId;
        this.citizenCardImg = citizenCardImg;
        this.weChatId = weChatId;
        this.weiboId = weiboId;
        this.reference = reference;
        this.avatar = avatar;
        this.categoryIds = categoryIds;
        this.brief = brief;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/orgadd";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        // Keys are literals with the field spelling, such as eMail and weChatId, and stay as
        // written if a field is renamed.
        final RequestParams params = new RequestParams();
        params.putParam("realName", realName);
        params.putParam("title", title);
        params.putParam("contactorName", contactorName);
        params.putParam("contactorPosition", contactorPosition);
        params.putParam("phone", phone);
        params.putParam("eMail", eMail);
        params.putInt("cityId", cityId);
        params.putParam("region", region);
        params.putParam("licenceImg", licenceImg);
        params.putParam("citizenId", citizenId);
        params.putParam("citizenCardImg", citizenCardImg);
        params.putParam("weChatId", weChatId);
        params.putParam("weiboId", weiboId);
        params.putParam("reference", reference);
        params.putParam("avatar", avatar);
        // categoryIds is a single String, so several ids have to be combined into one string
        // before construction.
        params.putParam("categoryIds", categoryIds);
        params.putParam("brief", brief);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
