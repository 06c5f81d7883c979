/*
 * Asks the common getbosreceipt endpoint for a receipt tied to one suffix and has RxBaseRequest
 * parse the reply into GetBosReceiptV1Model. The suffix is fixed at construction and sent as the
 * only parameter.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.GetBosReceiptV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

/**
 * getbosreceipt
 *
 */
public class BosReceiptRequest extends RxBaseRequest<GetBosReceiptV1Model> {

    /**
     * Passed through unchanged; nothing here checks it for null or format.
     */
    private String suffix;

    public BosReceiptRequest(String suffix) {
        this.suffix = suffix;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/common/getbosreceipt";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // Sent under the key "suffix", as a string through putParam.
        params.putParam("suffix", suffix);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }

}
