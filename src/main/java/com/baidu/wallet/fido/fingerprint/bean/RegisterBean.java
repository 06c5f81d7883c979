/*
 * Sends the fingerprint registration result to the server. The caller stores the response text
 * with setUafResponse, and execBean posts it under the key "uafResponse" and expects a plain
 * string back.
 */
package com.baidu.wallet.fido.fingerprint.bean;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交指纹注册结果
 */
public class RegisterBean extends BaseBean<String> {

    private String uafResponse;

    RegisterBean(Context context) {
        super(context);
    }

    @Override
    public void execBean() {
        super.execBean(String.class);
    }

    @Override
    public int getBeanId() {
        return FidoBeanFactory.BEAN_ID_FINGERPRINT_REGISTER;
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> pairs = new ArrayList<>();
        pairs.add(new RestNameValuePair("uafResponse", uafResponse));
        return pairs;
    }

    @Override
    public String getUrl() {
        return DebugConfig.getInstance(mContext).getWalletHttpsHost() + "/odp/wireless/uaf/regsend";
    }

    /**
     * Call this before execBean; generateRequestParam reads the value when it builds the single
     * request pair.
     */
    public void setUafResponse(String uafResponse) {
        this.uafResponse = uafResponse;
    }
}
