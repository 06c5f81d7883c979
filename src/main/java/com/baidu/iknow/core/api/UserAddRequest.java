/*
 * Submits a user's details to the user useradd path. Six strings from the constructor become
 * parameters in createParams, and RxBaseRequest maps the reply to a UserAddV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserAddV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * 认证达人
 */
public class UserAddRequest extends RxBaseRequest<UserAddV1Model> {

    private String phone;
    private String realName;
    private String avatar;
    private String vcodeStr;
    private String profession;
    private String cover;

    /**
     * All six arguments are strings, so the compiler cannot catch two swapped at a call site;
     * phone and realName come first and cover comes last.
     */
    public UserAddRequest(String phone, String realName, String avatar, String vcodeStr, String profession, String cover) {
        this.phone = phone;
        this.realName = realName;
        this.avatar = avatar;
        this.vcodeStr = vcodeStr;
        this.profession = profession;
        this.cover = cover;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/useradd";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams requestParams = new RequestParams();
        requestParams.putParam("phone", phone);
        requestParams.putParam("realName", realName);
        requestParams.putParam("avatar", avatar);
        // vcodeStr is sent as given alongside the other fields; no format check on it or on phone
        // is made here.
        requestParams.putParam("vcodeStr", vcodeStr);
        requestParams.putParam("profession", profession);
        requestParams.putParam("cover", cover);
        return requestParams;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
