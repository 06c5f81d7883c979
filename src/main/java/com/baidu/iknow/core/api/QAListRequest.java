/*
 * Requests the qalist endpoint under the question path and returns a QAListV1Model. It sends a
 * category id and a section id with base, rn and a question order type.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.QAListV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class QAListRequest extends RxBaseRequest<QAListV1Model> {

    private String categoryId;
    private String sectionId;
    private String base;
    private int rn;
    private int questionOrderType;

    /**
     * The three Strings lead and the two ints, rn and questionOrderType, follow; a swap within
     * either group compiles and puts values under the wrong keys.
     */
    public QAListRequest(String categoryId, String sectionId, String base, int rn, int questionOrderType) {
        this.categoryId = categoryId;
        this.sectionId = sectionId;
        this.base = base;
        this.rn = rn;
        this.questionOrderType = questionOrderType;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/question/qalist";
    }

    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        final RequestParams params = new RequestParams();
        params.putParam("categoryId", categoryId);
        params.putParam("sectionId", sectionId);
        params.putParam("base", base);
        params.putInt("rn", rn);
        params.putInt("questionOrderType", questionOrderType);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
