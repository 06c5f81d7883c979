/*
 * Asks the server for the fingerprint capability status, reporting whether the device has enrolled
 * fingerprints, and parses the reply into a StatusResponse.
 */
package com.baidu.wallet.fido.fingerprint.bean;

import android.content.Context;

import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.beans.BaseBean;
import com.baidu.wallet.fido.fingerprint.FidoAndroid;
import com.baidu.wallet.fido.fingerprint.datamodel.StatusResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询指纹能力状态
 */
public class StatusBean extends BaseBean<StatusResponse> {

    StatusBean(Context context) {
        super(context);
    }

    @Override
    public void execBean() {
        super.execBean(StatusResponse.class);
    }

    @Override
    public int getBeanId() {
        return FidoBeanFactory.BEAN_ID_FINGERPRINT_STATUS;
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> pairs = new ArrayList<>();
        // Enrollment is checked each time the parameters are built, so the flag matches the device
        // at send time: true is sent as "1" and false as "0".
        String hasEnrolledFingerprints = FidoAndroid.getInstance().hasEnrolledFingerprints(mContext) ? "1" : "0";
        pairs.add(new RestNameValuePair("enroll_fingerprint", hasEnrolledFingerprints));
        return pairs;
    }

    /**
     * Replaces the base class's HTTP method choice with 0; the other fingerprint beans keep the
     * inherited value.
     */
    @Override
    public int getHttpMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return DebugConfig.getInstance(mContext).getWalletHttpsHost() + "/odp/wireless/capability/info";
    }
}
