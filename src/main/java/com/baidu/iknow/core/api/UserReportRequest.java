/*
 * Files a report through the order userreport path. It sends a report type, the uid being
 * reported, a reason id, a free-text reason and an order id.
 */
package com.baidu.iknow.core.api;

import com.baidu.iknow.core.model.UserReportV1Model;
import com.baidu.iknow.core.net.RxBaseRequest;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.net.RequestParams;

public class UserReportRequest extends RxBaseRequest<UserReportV1Model> {
    private int reportType;
    private String reportUid;
    private int reasonId;
    private String reasonStr;
    private String orderId;

    /**
     * Arguments alternate between int and String, so swapping two of the same type still compiles
     * and sends them under each other's keys.
     */
    public UserReportRequest(int reportType, String reportUid, int reasonId, String reasonStr, String orderId) {
        this.reportType = reportType;
        this.reportUid = reportUid;
        this.reasonId = reasonId;
        this.reasonStr = reasonStr;
        this.orderId = orderId;
    }

    @Override
    protected String getBaseUrl() {
        return AppConfig.getHost() + "/capi/order/userreport";
    }
    @Override
    protected int getUrlMode() {
        return 1;
    }

    @Override
    protected RequestParams createParams() {
        RequestParams params = new RequestParams();
        // The two int fields, reportType and reasonId, go through putInt; this class does not say
        // what their numeric values mean.
        params.putInt("reportType", reportType);
        params.putParam("reportUid", reportUid);
        params.putInt("reasonId", reasonId);
        params.putParam("reasonStr", reasonStr);
        params.putParam("orderId", orderId);
        return params;
    }

    @Override
    public boolean isDeferred() {
        return true;
    }
}
