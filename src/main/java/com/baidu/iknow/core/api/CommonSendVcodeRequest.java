/*
 * Asks the common sendvcode path to send a verification code to a phone number. The number passed
 * to the constructor is the sole parameter, sent under the key phone.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.CommonSendVcodeV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class CommonSendVcodeRequest extends RxBaseRequest<CommonSendVcodeV1Model> {
    /**
     * Kept as a string and sent unchanged; no formatting is applied here.
     */
    private String phone;

    public CommonSendVcodeRequest(String phone) {
        this.phone = phone;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/common/sendvcode";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("phone", phone);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
