/*
 * Asks the server to delete the registered fingerprint by calling the regdelete path with no
 * parameters and reading the reply as a plain string.
 */
package com.baidu.wallet.fido.fingerprint.bean;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 删除已注册指纹
 */
public class UnregisterBean extends BaseBean<String> {

    UnregisterBean(Context context) {
        super(context);
    }

    @Override
    public void execBean() {
        super.execBean(String.class);
    }

    @Override
    public int getBeanId() {
        return FidoBeanFactory.BEAN_ID_FINGERPRINT_UNREGISTER;
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        // An empty list rather than null, so the request carries no parameters; each call builds a
        // new list.
        return new ArrayList<>();
    }

    @Override
    public String getUrl() {
        return DebugConfig.getInstance(mContext).getWalletHttpsHost() + "/odp/wireless/uaf/regdelete";
    }
}
