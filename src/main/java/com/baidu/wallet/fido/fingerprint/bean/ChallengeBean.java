/*
 * Builds the request that fetches a fingerprint registration challenge. A caller sets the three
 * request values with setRequestParams, then execBean posts them as name/value pairs to the wallet
 * HTTPS host and has the base class parse the reply into a ChallengeResponse. The constructor is
 * package-private, so instances come from the package's bean factory.
 */
package com.baidu.wallet.fido.fingerprint.bean;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.fido.fingerprint.datamodel.ChallengeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取注册指纹支付challenge
 */
public class ChallengeBean extends BaseBean<ChallengeResponse> {

    private String mobilePwd;
    private String seed;
    private String key;

    ChallengeBean(Context context) {
        super(context);
    }

    @Override
    public void execBean() {
        super.execBean(ChallengeResponse.class);
    }

    @Override
    public int getBeanId() {
        return FidoBeanFactory.BEAN_ID_FINGERPRINT_CHANLLENGE;
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> pairs = new ArrayList<>();
        pairs.add(new RestNameValuePair("mobile_pwd", mobilePwd));
        pairs.add(new RestNameValuePair("seed", seed));
        pairs.add(new RestNameValuePair("key", key));
        return pairs;
    }

    @Override
    public String getUrl() {
        return DebugConfig.getInstance(mContext).getWalletHttpsHost() + "/odp/wireless/uaf/regreceive";
    }

    /**
     * Call this before execBean, because generateRequestParam reads these fields when it builds
     * the pairs; a field left unset is still null then.
     */
    public void setRequestParams(String mobilePwd, String seed, String key) {
        this.mobilePwd = mobilePwd;
        this.seed = seed;
        this.key = key;
    }
}
