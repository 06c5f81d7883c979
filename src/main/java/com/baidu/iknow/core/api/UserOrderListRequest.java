/*
 * Fetches a batch of the user's orders from the user orderlist path, taking a base string and a
 * row count.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserOrderListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class UserOrderListRequest extends RxBaseRequest<UserOrderListV1Model> {
    private String baseInfo;
    private int rowNumber;

    public UserOrderListRequest(String baseInfo, int rowNumber) {
        this.baseInfo = baseInfo;
        this.rowNumber = rowNumber;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/user/orderlist";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // The wire keys are base and rn rather than the field names; ExpertAnswerListRequest uses
        // the same pair.
        params.putParam("base", baseInfo);
        params.putInt("rn", rowNumber);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
