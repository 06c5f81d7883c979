/*
 * Fetches a batch of one expert's answers from the question expertanswerlist path, sending the
 * expert id, a base string and a row count.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.ExpertAnswerListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class ExpertAnswerListRequest extends RxBaseRequest<ExpertAnswerListV1Model> {
    private String expertId;
    private String baseInfo;
    private int rowNumber;

    public ExpertAnswerListRequest(String expertId, String baseInfo, int rowNumber) {
        this.expertId = expertId;
        this.baseInfo = baseInfo;
        this.rowNumber = rowNumber;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/expertanswerlist";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        params.putParam("expertId", expertId);
        // baseInfo is sent under the key base and rowNumber under rn. UserOrderListRequest uses
        // the same short keys, so here the field names differ from the wire names.
        params.putParam("base", baseInfo);
        params.putInt("rn", rowNumber);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
