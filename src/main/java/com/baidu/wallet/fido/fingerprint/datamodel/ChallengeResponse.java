/*
 * Holds the parsed challenge reply, which counts as valid only when uafRequest is non-empty.
 */
package com.baidu.wallet.fido.fingerprint.datamodel;

import android.text.TextUtils;

/**
 * 获取注册指纹支付challenge
 */
public class ChallengeResponse extends EmptyBeanResponse {

    public String description;
    public long lifetimeMillis;
    public String uafRequest;

    public ChallengeResponse() {
    }


    @Override
    public boolean checkResponseValidity() {
        return !TextUtils.isEmpty(uafRequest);
    }

    /**
     * 将uafRequest字段包装为JSON对象输出
     */
    public String getUafRequest() {
        // The raw text is inserted unquoted as the value, so [1] becomes {"uafRequest":[1]}.
        return uafRequest == null ? null : "{\"uafRequest\":" + uafRequest + "}";
    }

}
