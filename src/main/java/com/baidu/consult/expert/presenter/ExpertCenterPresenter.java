/*
 * Holds the ExpertCenterActivity and sends one ExpertApplyInfoRequest per call to
 * requestExpertDetail. The callback sends each result to exactly one of the activity's two
 * handlers.
 */
package com.baidu.consult.expert.presenter;

import com.baidu.consult.expert.activity.ExpertCenterActivity;
import com.baidu.iknow.core.api.ExpertApplyInfoRequest;
import com.baidu.iknow.core.model.ExpertApplyInfoV2Model;
import com.baidu.net.NetResult;

/**
 * Loads the signed-in expert's own detail and topics for the expert centre: success goes to
 * onExpertDetailReceive, failure to onDataError.
 */
public class ExpertCenterPresenter {

    private ExpertCenterActivity activity;

    public ExpertCenterPresenter(ExpertCenterActivity activity) {
        this.activity = activity;
    }

    public void requestExpertDetail() {
        new ExpertApplyInfoRequest().sendWithCallback(new NetResult.Callback<ExpertApplyInfoV2Model>() {
            @Override
            public void onComplete(NetResult<ExpertApplyInfoV2Model> result) {
                // Success needs the success flag and a non-null payload at result.data.data. A
                // successful response without that payload goes to onDataError as a whole result,
                // the same as a failure.
                if (result.isSuccess() && result.data != null && result.data.data != null) {
                    activity.onExpertDetailReceive(result.data.data);
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }
}
