/*
 * Sends one integer setting to the user expertphonestatusedit endpoint and has RxBaseRequest parse
 * the reply into ExpertPhoneStatusEditV1Model.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertPhoneStatusEditV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * expertphonestatusedit
 *
 */
public class ExpertPhoneStatusEditRequest extends RxBaseRequest<ExpertPhoneStatusEditV1Model> {

    /**
     * Sent as-is; this class does not limit its range.
     */
    private int phoneDisplay;

    public ExpertPhoneStatusEditRequest(int phoneDisplay) {
        this.phoneDisplay = phoneDisplay;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertphonestatusedit";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // The single parameter, keyed "phoneDisplay", sent through putInt.
        params.putInt("phoneDisplay", phoneDisplay);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
