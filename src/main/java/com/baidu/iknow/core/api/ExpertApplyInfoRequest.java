/*
 * Loads expert application info from the user expertapplyinfo path with no parameters. The reply
 * is typed as ExpertApplyInfoV2Model, the only V2 model among these requests.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertApplyInfoV2Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertApplyInfoRequest extends RxBaseRequest<ExpertApplyInfoV2Model> {
    /**
     * Empty, because the request holds no state.
     */
    public ExpertApplyInfoRequest() {

    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/expertapplyinfo";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
